/*
 * Paints a radial glow centred in the draw area and sized from its longer side, as a draw callback
 * that reads its strength from a State on every call. When pulsing, a wave from EffectMath scales
 * both coloured stops. drawBacklightGlow wraps fixed values in new state holders and runs the
 * callback once on its receiver.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.runtime.FloatState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.talvinex.hegemonlauncher.ui.skin.effects.EffectMath

/** Draws a radial glow behind the content, optionally pulsing. */
internal class GlowBackground(
    private val pulsing: Boolean,
    private val pulseState: FloatState,
    private val radiusFactor: Float,
    private val glowColor: Color,
    private val alpha: State<Float>,
) : Function1<DrawScope, Unit> {

    override operator fun invoke(drawScope: DrawScope) {
        val a: Float = alpha.value
        // Alpha at or below 0.01 skips drawing entirely.
        if (a <= 0.01f) {
            return
        }

        val wave: Float =
            if (pulsing) {
                EffectMath.pulseWave(
                    pulseState.floatValue,
                    1.6f,
                    0.4f,
                )
            } else {
                1.0f
            }

        val size = drawScope.size
        // For a 1920x1080 area with radiusFactor 0.5, r is 960.
        val r: Float = Math.max(size.width, size.height) * radiusFactor

        // The stops have alpha 0.75 at the centre and 0.35 halfway out, each times a and wave, and
        // are transparent at the rim, so with a = 1 and wave = 1 the centre alpha is 0.75.
        val colors =
            arrayOf(
                0.0f to glowColor.copy(alpha = 0.75f * a * wave),
                0.5f to glowColor.copy(alpha = a * 0.35f * wave),
                1.0f to Color.Transparent,
            )
        val brush: Brush =
            Brush.radialGradient(
                *colors,
                center = Offset(size.width / 2.0f, size.height / 2.0f),
                radius = r,
            )
        // The circle and the gradient share centre and radius, so the fade reaches zero at the
        // circle's edge.
        drawScope.drawCircle(
            brush = brush,
            radius = r,
            center = Offset(size.width / 2.0f, size.height / 2.0f),
        )
    }
}

/** Draws the backlight glow of a focused item; [seconds] drives the pulse, [alpha] its strength. */
internal fun DrawScope.drawBacklightGlow(pulsing: Boolean, seconds: Float, radiusFactor: Float, color: Color, alpha: Float) =
    GlowBackground(pulsing, androidx.compose.runtime.mutableFloatStateOf(seconds), radiusFactor, color,
        androidx.compose.runtime.mutableStateOf(alpha))(this)
