/*
 * Shrinks a scale value to 0.92 over 180 ms, suspending until the animation finishes or is
 * cancelled.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun animateScaleDown(scale: Animatable<Float, AnimationVector1D>) {
    scale.animateTo(0.92f, tween(180))
}
