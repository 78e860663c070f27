/*
 * Resets the menu's offset, scale and alpha to a fixed start pose, then runs the Y-offset, scale
 * and alpha animations concurrently as children of the receiver scope and waits for all three.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun CoroutineScope.appMenuCloseAnimation(
    offsetX: Animatable<Float, AnimationVector1D>,
    offsetY: Animatable<Float, AnimationVector1D>,
    scale: Animatable<Float, AnimationVector1D>,
    alphaAnim: Animatable<Float, AnimationVector1D>
) {
    try {
        // Snapping first gives every run the same start: Y 24 goes to 0, scale 0.92 to 1, alpha 0
        // to 1, while X stays at 0.
        offsetX.snapTo(0f)
        offsetY.snapTo(24f)
        scale.snapTo(0.92f)
        alphaAnim.snapTo(0f)
        val offsetYJob = launch {
            appMenuCloseOffsetYAnimation(offsetY)
        }
        val scaleJob = launch {
            appMenuCloseScaleAnimation(scale)
        }
        val alphaJob = launch {
            appMenuCloseAlphaAnimation(alphaAnim)
        }
        offsetYJob.join()
        scaleJob.join()
        alphaJob.join()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the caller's scope still cancels, and other exceptions are
        // only logged.
        throw e
    } catch (e: Exception) {
        AppLogger.e("AppListMenu", "Close animation error: ${e.message}")
    }
}
