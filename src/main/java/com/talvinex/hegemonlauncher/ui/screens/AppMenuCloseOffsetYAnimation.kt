/*
 * Moves the given Y-offset Animatable to 0 with a 220 ms tween, suspending the caller until it
 * arrives or is cancelled.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun appMenuCloseOffsetYAnimation(
    offsetY: Animatable<Float, AnimationVector1D>
) {
    offsetY.animateTo(
        targetValue = 0f,
        animationSpec = tween(220)
    )
}
