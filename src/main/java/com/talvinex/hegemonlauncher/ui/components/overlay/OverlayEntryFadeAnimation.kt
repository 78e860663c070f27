/*
 * Fades an overlay entry in by animating the shared alpha to fully opaque (1f) over 220 ms.
 * animate suspends until the animation ends or is cancelled.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * Helper for fade animation of an OverlayEntry.
 */
internal class OverlayEntryFadeAnimation(
    private val animAlpha: Animatable<Float, AnimationVector1D>
) {
    suspend fun animate() {
        animAlpha.animateTo(1f, animationSpec = tween(220))
    }
}
