/*
 * Plays a leftward slide and a fade-out together on the two given animatables, then calls
 * onDismiss once both have finished.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.launch

/**
 * Helper function to animate slide-out and fade-out, then invoke onDismiss.
 */
suspend fun kotlinx.coroutines.CoroutineScope.dismissAnimated(
    onDismiss: () -> Unit,
    offsetX: Animatable<Float, AnimationVector1D>,
    alphaAnim: Animatable<Float, AnimationVector1D>
) {
    val slideOut = launch { offsetX.animateTo(-400f, tween(220)) }
    val fadeOut = launch { alphaAnim.animateTo(0f, tween(180)) }

    // Joining both jobs waits for the longer 220 ms slide, so onDismiss runs only after all motion
    // ends.
    slideOut.join()
    fadeOut.join()

    onDismiss()
}
