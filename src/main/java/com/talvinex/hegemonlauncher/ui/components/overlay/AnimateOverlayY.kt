/*
 * Suspends while the y animatable tweens to the given pixel target over 260 ms with tween's
 * default easing.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun animateOverlayY(animY: Animatable<Float, AnimationVector1D>, targetYpx: Float) {
    animY.animateTo(targetYpx, tween(durationMillis = 260))
}
