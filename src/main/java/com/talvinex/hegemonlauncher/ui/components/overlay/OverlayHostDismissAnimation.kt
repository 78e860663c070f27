/*
 * Runs the exit animation for the primary overlay when a dismiss request names its element, then
 * closes it through OverlayController and hands focus back to that element. It slides toward the
 * element's tracked window position while fading, or just fades if no position is recorded.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTracker
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.animateDismissOverlay(
    entry: OverlayEntry,
    requestHostDismiss: State<String?>,
    animX: Animatable<Float, AnimationVector1D>,
    animY: Animatable<Float, AnimationVector1D>,
    animAlpha: Animatable<Float, AnimationVector1D>,
) {
    if (requestHostDismiss.value == null || requestHostDismiss.value != entry.elementId) return
    val target = ElementPositionTracker.getPosition(entry.elementId)?.positionInWindow
    if (target != null) {
        val jx = launch { animX.animateTo(target.x.toFloat()) }
        val jy = launch { animY.animateTo(target.y.toFloat()) }
        val ja = launch { animAlpha.animateTo(0f) }
        // All three joins finish before dismissal, so the overlay is removed only after the
        // slowest of the animations ends.
        jx.join()
        jy.join()
        ja.join()
    } else {
        val ja = launch { animAlpha.animateTo(0f) }
        ja.join()
    }
    OverlayController.dismiss()
    try {
        TVFocusManager.getInstance().requestFocusNow(entry.elementId)
    } catch (e: Throwable) {
        // Restoring focus is best-effort.
    }
}
