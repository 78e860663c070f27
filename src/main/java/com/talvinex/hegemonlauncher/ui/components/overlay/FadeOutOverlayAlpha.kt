/*
 * Suspends while the alpha animatable tweens to fully transparent, zero, over 260 ms.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun fadeOutOverlayAlpha(animAlpha: Animatable<Float, AnimationVector1D>) {
    animAlpha.animateTo(0f, tween(durationMillis = 260))
}
