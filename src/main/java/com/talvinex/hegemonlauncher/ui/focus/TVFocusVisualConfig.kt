/*
 * Bundles the settings for how a TV focus effect looks, with each effect paired with an on/off
 * flag and separate focused and unfocused values. With no arguments, only border and shadow are
 * on: a 2 dp border in Pal.textPrimary and 8 dp elevation, and scale, alpha, rotation, glow,
 * background, padding and clipping are off. Default arguments such as Pal.textPrimary and
 * Shp.focus are read again each time a config is built without them. The companion presets
 * override a few fields and keep the rest of these defaults.
 */
package com.talvinex.hegemonlauncher.ui.focus

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder

/**
 * TV focus visual configuration
 *
 * Describes scale, border, shadow and related effects for focused elements.
 */
data class TVFocusVisualConfig(
    // Scale configuration
    val useScale: Boolean = false,
    val focusedScale: Float = 1f,
    val unfocusedScale: Float = 1f,

    // Shadow/Elevation configuration
    val useShadow: Boolean = true,
    val focusedElevation: Dp = 8.dp,
    val unfocusedElevation: Dp = 0.dp,

    // Border configuration
    val useBorder: Boolean = true,
    val focusedBorderWidth: Dp = 2.dp,
    val unfocusedBorderWidth: Dp = 0.dp,
    val focusedBorderColor: Color = Pal.textPrimary,
    val unfocusedBorderColor: Color = Color.Unspecified,

    // Shape
    val shape: Shape = Shp.focus,

    // Corner radius
    val cornerRadius: Dp = 8.dp,

    // Enable/disable specific effects
    val useBackground: Boolean = false,
    val focusedBackgroundColor: Color? = null,
    val unfocusedBackgroundColor: Color? = null,
    val useAlpha: Boolean = false,
    val focusedAlpha: Float = 1f,
    val unfocusedAlpha: Float = 0.7f,
    val useRotation: Boolean = false,
    val focusedRotation: Float = 0f,
    val unfocusedRotation: Float = 0f,
    val useGlow: Boolean = false,
    val focusedGlowRadius: Dp = 0.dp,
    val unfocusedGlowRadius: Dp = 0.dp,
    val focusedGlowColor: Color? = null,
    val unfocusedGlowColor: Color? = null,
    val usePadding: Boolean = false,
    val focusedPadding: PaddingValues? = null,
    val unfocusedPadding: PaddingValues? = null,
    val clipToShape: Boolean = false,

    // Animation duration
    val animationDuration: Int = 300,
    val animationEasing: Easing = FastOutSlowInEasing
) {
    /**
     * Each preset is a companion val, so it is built once, when the companion is first used. Its
     * colours and shape, including the SkinHolder.currentPalette highlight read for Glow, are the
     * values read at that moment. Animated and Zoom both set useScale to false with scales of 1,
     * so neither resizes anything. Zoom differs from Default only in its 20 dp focused elevation.
     * Animated instead uses 12 dp elevation, a 3 dp highlight border and a 2 rotation.
     */
    companion object {
        /**
         * Default TV visual config
         * - Border
         * - Elevation shadow
         */
        val Default = TVFocusVisualConfig()

        /**
         * Minimal effects - a thin border without shadow
         */
        val Minimal = TVFocusVisualConfig(
            useBorder = true,
            focusedBorderWidth = 1.dp,
            focusedBorderColor = Pal.line,
            useShadow = false
        )

        /**
         * Animated effects - rotation + border + shadow
         */
        val Animated = TVFocusVisualConfig(
            useScale = false,
            focusedScale = 1f,
            unfocusedScale = 1f,
            useShadow = true,
            focusedElevation = 12.dp,
            useBorder = true,
            focusedBorderWidth = 3.dp,
            focusedBorderColor = Pal.highlight,
            useRotation = true,
            focusedRotation = 2f
        )

        /**
         * Glow effect with a focused background color, no shadow
         */
        val Glow = TVFocusVisualConfig(
            useScale = false,
            useGlow = true,
            focusedGlowRadius = 16.dp,
            focusedGlowColor = Pal.highlight,
            useBackground = true,
            focusedBackgroundColor = SkinHolder.currentPalette.highlight,
            useShadow = false
        )

        /**
         * Zoom effect - strong elevation with border
         */
        val Zoom = TVFocusVisualConfig(
            useScale = false,
            focusedScale = 1f,
            unfocusedScale = 1f,
            useShadow = true,
            focusedElevation = 20.dp,
            useBorder = true,
            focusedBorderWidth = 2.dp,
            focusedBorderColor = Pal.textPrimary
        )
    }
}
