package com.talvinex.hegemonlauncher.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

object VibeColors {
    /**
     * Each base color and the first two gradient stops are scaled by vibe; the last stop,
     * transparent, is not.
     */
    @JvmStatic
    fun createConfig(vibe: Float): VibeColorConfig {
        val vibenormal = scaleColor(Color(0xFF6200EE), vibe)
        val vibeviolet = scaleColor(Color(0xFF03DAC6), vibe)
        val vibeblue = scaleColor(Color(0xFF121212), vibe)
        val vibegreen = scaleColor(Color(0xFF1E1E1E), vibe)
        val stops = listOf(scaleColor(Color(0xFF6200EE), vibe), scaleColor(Color(0xFF3700B3), vibe), Color.Transparent)
        val vibeGradient = Brush.linearGradient(stops)
        return VibeColorConfig(vibenormal, vibeviolet, vibeblue, vibegreen, vibeGradient, vibe)
    }

    /**
     * Multiplies r, g and b by vibe and passes alpha and color space through unchanged. With vibe
     * 0.5, an r of 0.8 becomes 0.4.
     */
    @JvmStatic
    fun scaleColor(color: Color, vibe: Float): Color =
        Color(color.red * vibe, color.green * vibe, color.blue * vibe, color.alpha, color.colorSpace)
}
