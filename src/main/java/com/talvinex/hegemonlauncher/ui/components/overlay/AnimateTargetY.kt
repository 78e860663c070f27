/*
 * Suspends while the y animatable tweens to the integer offset's y, converted to float pixels,
 * over 260 ms.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.ui.unit.IntOffset

internal suspend fun animateTargetY(animY: Animatable<Float, AnimationVector1D>, targetPos: IntOffset) {
    animY.animateTo(targetPos.y.toFloat(), tween(durationMillis = 260))
}
