/*
 * Adds a focus highlight to a tile. While the tile is visible and focused, it scales up slightly
 * and a glow drawn behind it by drawBacklightGlow fades in, with a radius set by the icon or
 * banner image mode. A frame-driven clock feeds the glow's pulse while the tile is focused and
 * effects are not reduced.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import com.talvinex.hegemonlauncher.iconstyle.AppImageMode
import com.talvinex.hegemonlauncher.iconstyle.AppImageUi
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.effects.EffectsPolicy

private const val PULSE_SECONDS = 1.6f
private const val GROW = 1.05f
private const val BANNER_GLOW_RADIUS = 0.7f
private const val ICON_GLOW_RADIUS = 0.58f

@Composable
fun Modifier.backlightFocus(
    visible: Boolean,
    focused: Boolean,
    focusId: String,
    shape: Shape,
): Modifier {
    // Hidden tiles get the modifier unchanged, so none of the animations or the clock below are
    // created for them.
    if (!visible) {
        return this
    }

    val tone = Pal.toneC
    val glowRadius =
        if (AppImageUi.imageMode == AppImageMode.ICONS) {
            ICON_GLOW_RADIUS
        } else {
            BANNER_GLOW_RADIUS
        }

    // Scale reaches 1.05 in 160 ms and the glow level reaches 1 in 180 ms, each animating from its
    // current value when focus changes.
    val scale by animateFloatAsState(
        targetValue = if (focused) GROW else 1f,
        animationSpec = tween(durationMillis = 160),
        label = "backlightScale",
    )
    val target by animateFloatAsState(
        targetValue = if (focused) 1f else 0f,
        animationSpec = tween(durationMillis = 180),
        label = "backlightLevel",
    )
    val clock = remember { mutableFloatStateOf(0f) }
    val pulse = focused && !EffectsPolicy.isReduced()
    if (pulse) {
        // Advances the pulse clock on every frame while the glow pulses.
        LaunchedEffect(Unit) {
            // Time is measured from the first frame after launch, so the clock restarts at 0 each
            // time pulsing begins; a frame 800 ms later sets it to 0.8.
            val launchTime = withFrameNanos { it }
            while (true) {
                withFrameNanos { frameTime ->
                    clock.floatValue = (frameTime - launchTime) / 1_000_000_000f
                }
            }
        }
    }
    val focusModifier =
        graphicsLayer { scaleX = scale; scaleY = scale }
    val glowModifier =
        focusModifier.drawBehind { drawBacklightGlow(pulse, clock.floatValue, glowRadius, tone, target) }
    return glowModifier
}
