/*
 * Shrinks the overlay to a tenth of its size over 240 ms with ease-in, suspending until the
 * animation ends.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.EaseIn
import androidx.compose.animation.core.tween

internal suspend fun animateScale(animScale: Animatable<Float, AnimationVector1D>) {
    animScale.animateTo(0.1f, tween(240, easing = EaseIn))
}
