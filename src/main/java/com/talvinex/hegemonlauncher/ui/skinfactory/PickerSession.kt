package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.ui.skin.editor.CatalogEntry
import com.talvinex.hegemonlauncher.ui.skin.editor.ColorPickerModel

// An open colour picker: the slot [index] and catalog [entry] it edits, its live
// [model] and the colour the model held when the picker opened.
internal class PickerSession(index: Int, entry: CatalogEntry, model: ColorPickerModel) {
	val index: Int = index
	
	val entry: CatalogEntry = entry
	
	val model: ColorPickerModel = model
	
	/**
	 * Copied when the session is built, so later picker changes leave it intact.
	 */
	val initial: Long = model.argbColor

}
