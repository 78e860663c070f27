package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * Fades an alpha value to fully transparent over 160 ms, suspending until the fade ends or is
 * cancelled.
 */
internal suspend fun fadeOutAlpha(alphaAnim: Animatable<Float, AnimationVector1D>) {
    alphaAnim.animateTo(0f, tween(160))
}
