/*
 * Suspends while the x animatable tweens to the integer offset's x, converted to float pixels,
 * over 260 ms.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.ui.unit.IntOffset

internal suspend fun animateTargetX(animX: Animatable<Float, AnimationVector1D>, targetPos: IntOffset) {
    animX.animateTo(targetPos.x.toFloat(), tween(durationMillis = 260))
}
