/*
 * Suspends while the given alpha fades to fully transparent over 200 milliseconds, 20 ms longer
 * than the fade-in.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun fadeOutAlpha(alpha: Animatable<Float, AnimationVector1D>) {
    alpha.animateTo(0f, tween(200))
}
