/*
 * Holds the colours for the Trakt progress bar. fromSkin reads them from the current skin palette
 * at call time, and withProgressColor overrides only the fill colour.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.ui.graphics.Color
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder

data class TraktProgressColors(
    val progressColor: Color,
    val backgroundColor: Color,
    val textColor: Color,
    val completedColor: Color?,
) {
    companion object {
        fun fromSkin(): TraktProgressColors {
            val progress = SkinHolder.currentPalette.accent
            val background = Pal.element
            val text = Pal.textColor
            val completed = SkinHolder.currentPalette.success

            return TraktProgressColors(progress, background, text, completed)
        }
    }

    /**
     * Null returns this same instance unchanged, so callers can pass an optional override
     * directly.
     */
    fun withProgressColor(color: Color?): TraktProgressColors =
        if (color == null) this else copy(progressColor = color)
}
