/*
 * Holds the selected option index, title and options, and passes a newly picked index to onSelect.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

// An inline single-select row.
class OptChoice(current: Int, onChange: (Int) -> Unit, label: String, options: List<OptItem>) : OptRow {
	val selected: Int = current
	
	val title: String = label
	
	val options: List<OptItem> = options
	
	val onSelect: (Int) -> Unit = onChange

}
