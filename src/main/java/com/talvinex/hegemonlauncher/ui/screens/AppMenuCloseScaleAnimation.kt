/*
 * Animates the given scale Animatable to 1 with a 220 ms tween, suspending until the animation
 * ends or is cancelled.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun appMenuCloseScaleAnimation(
    scale: Animatable<Float, AnimationVector1D>
) {
    scale.animateTo(
        targetValue = 1f,
        animationSpec = tween(220)
    )
}
