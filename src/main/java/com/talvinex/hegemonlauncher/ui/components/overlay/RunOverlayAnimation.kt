/*
 * Runs the x, y and fade-in animations concurrently as child jobs of the given scope, waits for
 * all three, then tells the overlay controller the overlay is at rest.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun runOverlayAnimation(
    scope: CoroutineScope,
    animX: Animatable<Float, AnimationVector1D>,
    targetXpx: Float,
    animY: Animatable<Float, AnimationVector1D>,
    targetYpx: Float,
    animAlpha: Animatable<Float, AnimationVector1D>
) {
    val jx = scope.launch { animateOverlayX(animX, targetXpx) }
    val jy = scope.launch { animateOverlayY(animY, targetYpx) }
    val ja = scope.launch { animateOverlayAlpha(animAlpha) }
    // join also returns when a job was cancelled, so the overlay can be marked at rest before
    // reaching its targets.
    jx.join(); jy.join(); ja.join()
    OverlayController.markOverlayAtRest()
}

/** Fades the overlay in over 260 ms, the same duration as the x and y steps. */
internal suspend fun animateOverlayAlpha(animAlpha: Animatable<Float, AnimationVector1D>) {
    animAlpha.animateTo(1f, androidx.compose.animation.core.tween(durationMillis = 260))
}
