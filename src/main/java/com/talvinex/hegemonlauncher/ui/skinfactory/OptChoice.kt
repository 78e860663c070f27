package com.talvinex.hegemonlauncher.ui.skinfactory

// An inline single-select row.
class OptChoice(selected: Int, onSelect: (Int) -> Unit, title: String, options: List<OptItem>) : OptRow {
	/**
	 * Meant as an index into [options]; no range check is made here.
	 */
	val selected: Int = selected
	
	val title: String = title
	
	val options: List<OptItem> = options
	
	val onSelect: (Int) -> Unit = onSelect

}
