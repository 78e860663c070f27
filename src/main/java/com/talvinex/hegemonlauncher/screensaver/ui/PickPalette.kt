package com.talvinex.hegemonlauncher.screensaver.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow

/** Colours for pick text; the shadow is made once from [outline] (no offset, 18 px blur). */
class PickPalette(val primary: Color, val secondary: Color, val outline: Color) {
    val shadow: Shadow = Shadow(outline, Offset.Zero, 18f)
}
