/*
 * Resets the target background and text colors to the skin palette values, used when reading
 * colors from the poster fails.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.talvinex.hegemonlauncher.ui.skin.Pal

internal fun applyPaletteColors(
    targetBackgroundColor: MutableState<Color>,
    targetTextColor: MutableState<Color>
) {
    targetBackgroundColor.value = Pal.backgroundColor
    targetTextColor.value = Pal.textColor
}
