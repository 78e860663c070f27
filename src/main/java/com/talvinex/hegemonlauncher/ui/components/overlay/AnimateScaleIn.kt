/*
 * Suspends while animScale grows to 1f, full size, over 280 milliseconds with FastOutSlowInEasing,
 * starting from whatever value the caller's Animatable holds.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

internal suspend fun animateScaleIn(animScale: Animatable<Float, AnimationVector1D>) {
    animScale.animateTo(1f, tween(280, easing = FastOutSlowInEasing))
}
