/*
 * Fades the reveal animatable to 0, only when closing with edge choreography on; otherwise it
 * returns at once.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay
import androidx.compose.animation.core.FastOutSlowInEasing

suspend fun fadeRevealAfterDelay(
    edgeChoreography: Boolean,
    closing: Boolean,
    reveal: Animatable<Float, AnimationVector1D>,
) {
    if (!edgeChoreography) return
    if (!closing) return

    // The 380 ms wait plus the 460 ms fade means the reveal reaches 0 at 840 ms.
    delay(380)
    reveal.animateTo(0f, tween(460, easing = FastOutSlowInEasing))
}
