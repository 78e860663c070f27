/*
 * Animates a vertical offset back to the value held in initialOffsetY over 220 ms, suspending the
 * caller until the animation ends.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

internal suspend fun animateOffsetYToInitial(offsetY: Animatable<Float, AnimationVector1D>, initialOffsetY: MutableState<Float>) {
    val tmp = initialOffsetY.value
    val targetY = tmp
    // The target is read once when the call starts, so later writes to initialOffsetY do not
    // redirect this run.
    offsetY.animateTo(targetY, tween(220))
}
