/*
 * A titled on/off row; onChange receives the new checked state.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

class OptToggle(label: String, checked: Boolean, onChange: (Boolean) -> Unit) : OptRow {
	val title: String = label
	
	val on: Boolean = checked
	
	val onChange: (Boolean) -> Unit = onChange

}
