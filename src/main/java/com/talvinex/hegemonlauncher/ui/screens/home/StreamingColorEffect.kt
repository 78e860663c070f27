/*
 * Converts a packed ARGB int into a Compose color and stores in dominantColor a blend 15% of the
 * way from the default background toward it, the same blend PaletteColorEffect applies. No image
 * is loaded and no thread is switched, so the state write happens on whatever dispatcher calls
 * invoke.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp

class StreamingColorEffect(
    private val extractedColor: Int,
    private val defaultBackgroundColor: Color,
    private val dominantColor: MutableState<Color>
) {
    suspend operator fun invoke() {
        // Color(Int) reads the value as packed ARGB, so its alpha comes from the top byte.
        val extractedColorCompose = Color(extractedColor)

        val finalColor = lerp(
            defaultBackgroundColor,
            extractedColorCompose,
            0.15f  // Only 15% influence for ambient effect
        )

        dominantColor.value = finalColor
    }
}
