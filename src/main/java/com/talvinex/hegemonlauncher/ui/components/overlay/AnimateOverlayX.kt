/*
 * Suspends while the x animatable tweens to the given pixel target over 260 ms with tween's
 * default easing.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun animateOverlayX(animX: Animatable<Float, AnimationVector1D>, targetXpx: Float) {
    animX.animateTo(targetXpx, tween(durationMillis = 260))
}
