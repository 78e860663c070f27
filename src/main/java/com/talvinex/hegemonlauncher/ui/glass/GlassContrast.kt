package com.talvinex.hegemonlauncher.ui.glass

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color

/**
 * Holds a bright flag, false at start, and bounds, null until set. Text over a bright backdrop
 * switches to a fixed dark color.
 */
class GlassContrast {
    var isBright: Boolean by mutableStateOf(false)
    var bounds: Rect? by mutableStateOf(null)

    /** When bright, the fixed dark color replaces [defaultColor]. */
    fun resolveTextColor(defaultColor: Color): Color = if (isBright) DARK_TEXT else defaultColor

    companion object {
        private val DARK_TEXT = Color(0xFF3A3A3A)

        fun resolveTextColor(contrast: GlassContrast, defaultColor: Color): Color =
            contrast.resolveTextColor(defaultColor)
    }
}
