/*
 * Suspends while animY moves to the y coordinate of sourceOffsetPx, converted from integer pixels
 * to float, over 240 milliseconds with FastOutSlowInEasing.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.ui.unit.IntOffset

internal suspend fun animateOffsetY(animY: Animatable<Float, AnimationVector1D>, sourceOffsetPx: IntOffset) {
    animY.animateTo(sourceOffsetPx.y.toFloat(), tween(240, easing = FastOutSlowInEasing))
}
