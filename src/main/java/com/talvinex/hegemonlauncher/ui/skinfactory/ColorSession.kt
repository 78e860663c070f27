package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.ui.skin.editor.ColorPickerModel

/** Sesiunea de editare a unei culori: rândul, cheia și modelul picker-ului. */
internal class ColorSession(
    val index: Int,
    val key: String,
    val model: ColorPickerModel,
) {
    /** Culoarea de la deschiderea sesiunii. */
    val initial: Long = model.argbColor
}
