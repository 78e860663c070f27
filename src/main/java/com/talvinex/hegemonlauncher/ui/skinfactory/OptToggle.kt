package com.talvinex.hegemonlauncher.ui.skinfactory

/**
 * A two-state row holding its current value and a change callback.
 */
class OptToggle(title: String, on: Boolean, onChange: (Boolean) -> Unit) : OptRow {
	val title: String = title
	
	val on: Boolean = on
	
	val onChange: (Boolean) -> Unit = onChange

}
