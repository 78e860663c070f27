/*
 * Suspends while the given alpha animates to fully opaque over 180 milliseconds with the default
 * tween easing.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun animateAlphaIn(alpha: Animatable<Float, AnimationVector1D>) {
    alpha.animateTo(1f, tween(180))
}
