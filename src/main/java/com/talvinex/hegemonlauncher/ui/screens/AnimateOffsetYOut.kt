/*
 * Slides a vertical offset to 24 over 180 ms, suspending until the animation finishes or its
 * coroutine is cancelled.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun animateOffsetYOut(offsetY: Animatable<Float, AnimationVector1D>) {
    offsetY.animateTo(24f, tween(180))
}
