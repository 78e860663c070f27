/*
 * Slides an overlay entry to a target x pixel offset over 280 ms, but only while that entry is the
 * controller's current overlay.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * Helper for slide animation of an OverlayEntry.
 */
internal class OverlayEntrySlideAnimation(
    private val entry: OverlayEntry,
    private val animX: Animatable<Float, AnimationVector1D>,
    private val targetXPx: Float
) {
    suspend fun animate() {
        // When another entry is current, or none is, the call returns at once and animX stays
        // where it is.
        if (entry.elementId == OverlayController.current.value?.elementId) {
            animX.animateTo(targetXPx, animationSpec = tween(280))
        }
    }
}
