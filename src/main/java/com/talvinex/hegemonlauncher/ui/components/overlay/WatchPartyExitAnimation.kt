/*
 * Plays the overlay's exit once a dismiss is requested: fade, move toward the source button's
 * packed offset and shrink run in parallel, then the overlay is cleared and TV focus returns to
 * the source button.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.animation.core.FastOutSlowInEasing

private suspend fun CoroutineScope.watchPartyExitAnimation(
    sourceButtonFocusId: String,
    dismissRequestState: MutableState<Boolean>,
    alpha: Animatable<Float, AnimationVector1D>,
    animX: Animatable<Float, AnimationVector1D>,
    sourceOffsetPx: Long,
    animY: Animatable<Float, AnimationVector1D>,
    animScale: Animatable<Float, AnimationVector1D>,
) {
    // Without a pending dismiss request, nothing animates, clears or moves focus.
    if (!dismissRequestState.value) return
    launch { alpha.animateTo(0f, tween(200)) }
    // sourceOffsetPx packs x in the high 32 bits and y in the low 32 bits
    launch { animX.animateTo((sourceOffsetPx shr 32).toInt().toFloat(), tween(240, easing = FastOutSlowInEasing)) }
    // toInt on the low word keeps the sign, so 0xFFFF_FFFF becomes y = -1.
    launch { animY.animateTo((sourceOffsetPx and 0xFFFF_FFFFL).toInt().toFloat(), tween(240, easing = FastOutSlowInEasing)) }
    launch { animScale.animateTo(0.1f, tween(240, easing = FastOutSlowInEasing)) }
    // Waiting 250 ms outlasts the longest 240 ms tween, so clearing does not cut the animation
    // short.
    delay(250)
    OverlayController.clearSecondaryOverlay()
    TVFocusManager.getInstance().requestFocusNow(sourceButtonFocusId)
}
