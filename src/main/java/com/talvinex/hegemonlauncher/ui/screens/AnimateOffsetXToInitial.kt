/*
 * Animates a horizontal offset back to the value held in initialOffsetX over 220 ms, suspending
 * the caller until the animation ends.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

internal suspend fun animateOffsetXToInitial(offsetX: Animatable<Float, AnimationVector1D>, initialOffsetX: MutableState<Float>) {
    val tmp = initialOffsetX.value
    val targetX = tmp
    // The target is read once when the call starts, so later writes to initialOffsetX do not
    // redirect this run.
    offsetX.animateTo(targetX, tween(220))
}
