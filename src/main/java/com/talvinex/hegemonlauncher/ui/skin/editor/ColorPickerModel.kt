/*
 * Holds a colour as separate hue, saturation, lightness and alpha values in Compose state, so
 * anything reading the getters recomposes when a value changes. The constructor and setColor split
 * an ARGB long with ColorMath.toHsl. adjustChannel nudges one channel at a time. argbColor
 * rebuilds the ARGB long from the current state. Alpha is kept in 0..1 and stays 1 when allowAlpha
 * is false.
 */
package com.talvinex.hegemonlauncher.ui.skin.editor

import androidx.compose.runtime.mutableStateOf
import com.talvinex.hegemonlauncher.ui.skin.palette.ColorMath
import kotlin.math.roundToInt

class ColorPickerModel(
    color: Long,
    val allowAlpha: Boolean
) {
    private val hueState = mutableStateOf(0f)
    private val saturationState = mutableStateOf(0f)
    private val lightnessState = mutableStateOf(0f)
    private val alphaState = mutableStateOf(1f)

    init {
        val hsl = ColorMath.toHsl(color)
        hueState.value = hsl.hue
        saturationState.value = hsl.saturation
        lightnessState.value = hsl.lightness
        // hsl.alpha is treated as 0..255 here; without allowAlpha the picker starts, and stays,
        // fully opaque.
        alphaState.value = if (allowAlpha) hsl.alpha / 255f else 1f
    }

    val hue: Float get() = hueState.value
    val saturation: Float get() = saturationState.value
    val lightness: Float get() = lightnessState.value
    val alpha: Float get() = alphaState.value

    /**
     * Alpha goes back to 0..255 by rounding, so 0.5 becomes 128 (127.5 rounds up).
     */
    val argbColor: Long
        get() = ColorMath.hslToArgb(
            hue,
            saturation,
            lightness,
            (alpha * 255f).roundToInt()
        )

    fun setColor(color: Long) {
        val hsl = ColorMath.toHsl(color)
        hueState.value = hsl.hue
        saturationState.value = hsl.saturation
        lightnessState.value = hsl.lightness

        // An opaque colour keeps the alpha the user already picked.
        if (allowAlpha && (color shr 24 and 0xFF) != 0xFFL) {
            alphaState.value = hsl.alpha / 255f
        }
    }

    fun adjustChannel(channel: Channel, delta: Int, coarse: Boolean) {
        val step = if (coarse) 4f else 1f
        when (channel) {
            // Each step turns the hue by 2°, or by 8° when coarse; the double modulo wraps
            // negative results, so 2° minus one coarse step gives 354°.
            Channel.HUE -> hueState.value = (((hue + delta * step * 2f) % 360f) + 360f) % 360f
            // Saturation and lightness move by 0.02 per step (0.08 when coarse) and are clamped to
            // 0..1.
            Channel.SATURATION -> saturationState.value = (saturation + delta * step * 0.02f).coerceIn(0f, 1f)
            Channel.LIGHTNESS -> lightnessState.value = (lightness + delta * step * 0.02f).coerceIn(0f, 1f)
            Channel.ALPHA -> if (allowAlpha) {
                // Alpha moves by 0.05 per step (0.2 when coarse); the call does nothing when
                // allowAlpha is false.
                alphaState.value = (alpha + delta * step * 0.05f).coerceIn(0f, 1f)
            }
        }
    }

    /**
     * Display text for a channel; for example, a saturation of 0.456 shows as "46%".
     */
    fun formatChannel(channel: Channel): String = when (channel) {
        Channel.HUE -> "${hue.roundToInt()}°"
        Channel.SATURATION -> "${(saturation * 100f).roundToInt()}%"
        Channel.LIGHTNESS -> "${(lightness * 100f).roundToInt()}%"
        Channel.ALPHA -> "${(alpha * 100f).roundToInt()}%"
    }

    enum class Channel { HUE, SATURATION, LIGHTNESS, ALPHA }
}
