/*
 * Animates a scale value back to the value held in initialScale over 220 ms, suspending the caller
 * until the animation ends.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

internal suspend fun animateScaleToInitial(scale: Animatable<Float, AnimationVector1D>, initialScale: MutableState<Float>) {
    val tmp = initialScale.value
    val targetScale = tmp
    // The target is read once when the call starts, so later writes to initialScale do not
    // redirect this run.
    scale.animateTo(targetScale, tween(220))
}
