/*
 * Plays the app menu dialog's exit animation and then calls onDismiss. If the dialog has already
 * animated in, X offset, Y offset and scale are each passed to a helper along with their stored
 * initial values, while alpha fades to 0 over 200 ms. Otherwise, fallback helpers move Y out,
 * shrink the scale and fade alpha. In both branches the animations are launched in the given scope
 * so they run at the same time, and all of them are joined before dismissal.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Animated dismiss for the app menu dialog.
 */
internal suspend fun dismissAnimated(
    scope: CoroutineScope,
    onDismiss: () -> Unit,
    hasAnimatedIn: MutableState<Boolean>,
    offsetX: Animatable<Float, AnimationVector1D>,
    initialOffsetX: MutableState<Float>,
    offsetY: Animatable<Float, AnimationVector1D>,
    initialOffsetY: MutableState<Float>,
    scale: Animatable<Float, AnimationVector1D>,
    initialScale: MutableState<Float>,
    alphaAnim: Animatable<Float, AnimationVector1D>
) {
    try {
        // The choice of branch depends on whether the enter animation finished.
        if (hasAnimatedIn.value) {
            // Launch all animations concurrently and wait for completion
            val animX = scope.launch { animateOffsetXToInitial(offsetX, initialOffsetX) }
            val animY = scope.launch { animateOffsetYToInitial(offsetY, initialOffsetY) }
            val animScale = scope.launch { animateScaleToInitial(scale, initialScale) }
            val animAlpha = scope.launch {
                alphaAnim.animateTo(
                    targetValue = 0f,
                    animationSpec = tween(durationMillis = 200)
                )
            }
            // The joins keep this function suspended until every animation ends, so onDismiss
            // fires only after the visual exit. The jobs already run concurrently, so the order of
            // the joins does not matter.
            animX.join()
            animY.join()
            animScale.join()
            animAlpha.join()
        } else {
            // Not animated in yet: run the fallback animations concurrently
            val animY = scope.launch { animateOffsetYOut(offsetY) }
            val animScale = scope.launch { animateScaleDown(scale) }
            val animAlpha = scope.launch { fadeOutAlpha(alphaAnim) }
            animY.join()
            animScale.join()
            animAlpha.join()
        }
    } catch (e: Exception) {
        // Catching Exception also catches CancellationException from the joins, so an interrupted
        // animation is logged rather than rethrown.
        AppLogger.w("MicroEffect", "Animation interrupted: ${e.message}")
    }
    // This runs after normal completion and after a caught exception alike, so the dialog is
    // always dismissed.
    onDismiss()
}
