package com.talvinex.hegemonlauncher.ui.skinfactory

// An action row; [onOk] runs on OK.
class OptAction(title: String, onOk: () -> Unit) : OptRow {
	/**
	 * The given values are stored as is, without checks.
	 */
	val title: String = title
	
	val onOk: () -> Unit = onOk

}
