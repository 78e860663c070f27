package com.talvinex.hegemonlauncher.ui.skinfactory

// An action row; [onOk] runs on OK.
class OptAction(label: String, onClick: () -> Unit) : OptRow {
	/**
	 * The given values are stored as is, without checks.
	 */
	val title: String = label
	
	val onOk: () -> Unit = onClick

}
