/*
 * Pushes colors taken from a poster into the screen's Compose color state and the activity, then
 * logs them.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.util.AppLogger

internal fun applyMovieColors(
    bgColor: Int,
    txtColor: Int,
    mainActivity: MainActivity?,
    luminance: Double,
    targetBackgroundColor: MutableState<Color>,
    targetTextColor: MutableState<Color>
) {
    targetBackgroundColor.value = Color(bgColor)
    targetTextColor.value = Color(txtColor)
    // With a null activity, only the Compose state changes.
    mainActivity?.setDiscoverBackgroundColor(bgColor)
    // The log says black only when the text color is exactly BLACK, and white for any other value.
    AppLogger.d("NewDiscoverScreen", "Extracted colors: bg=$bgColor, text=${if (txtColor == android.graphics.Color.BLACK) "black" else "white"}, luminance=$luminance")
}
