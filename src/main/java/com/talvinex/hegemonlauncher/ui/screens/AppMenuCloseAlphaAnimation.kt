/*
 * Fades the given alpha Animatable from its current value to 1 with a 200 ms tween, suspending
 * until it ends.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun appMenuCloseAlphaAnimation(
    alphaAnim: Animatable<Float, AnimationVector1D>
) {
    alphaAnim.animateTo(
        targetValue = 1f,
        animationSpec = tween(200)
    )
}
