/*
 * Plays the send-to overlay's exit animation, then removes the overlay and moves focus back to the
 * button that opened it. Fade, offset and scale run as parallel child coroutines. The fixed delay
 * lets them finish before the overlay is cleared, without waiting on their jobs.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.ui.unit.IntOffset
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.dismissSendToOverlay(
    sourceButtonFocusId: String,
    dismissRequest: State<Boolean>,
    alpha: Animatable<Float, AnimationVector1D>,
    animX: Animatable<Float, AnimationVector1D>,
    sourceOffsetPx: Long,
    animY: Animatable<Float, AnimationVector1D>,
    animScale: Animatable<Float, AnimationVector1D>,
) {
    // Does nothing unless a dismissal has been requested.
    if (!dismissRequest.value) return
    // The source offset is packed with x in the high 32 bits and y in the low 32 bits.
    val source = IntOffset((sourceOffsetPx shr 32).toInt(), sourceOffsetPx.toInt())
    launch { alpha.animateTo(0f, tween(200)) }
    launch { animateOffsetX(animX, source) }
    launch { animateOffsetY(animY, source) }
    launch { animateScale(animScale) }
    // The 250 ms wait outlasts both the 200 ms fade and the 240 ms scale.
    delay(250)
    OverlayController.clearSecondaryOverlay()
    TVFocusManager.getInstance().requestFocusNow(sourceButtonFocusId)
}
