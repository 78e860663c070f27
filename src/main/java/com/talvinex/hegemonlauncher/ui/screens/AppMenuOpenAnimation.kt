/*
 * Starts the menu's open animation from a caller-supplied pose by snapping offset and scale to the
 * state holders' values and alpha to 0. It then runs four animations in parallel as children of
 * the receiver scope and returns only after all four jobs finish.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun CoroutineScope.appMenuOpenAnimation(
    offsetX: Animatable<Float, AnimationVector1D>,
    offsetY: Animatable<Float, AnimationVector1D>,
    scale: Animatable<Float, AnimationVector1D>,
    alphaAnim: Animatable<Float, AnimationVector1D>,
    initialOffsetX: MutableState<Float>,
    initialOffsetY: MutableState<Float>,
    initialScale: MutableState<Float>
) {
    try {
        // Each MutableState value is read once here, so later changes to it do not affect a run
        // already started.
        offsetX.snapTo(initialOffsetX.value)
        offsetY.snapTo(initialOffsetY.value)
        scale.snapTo(initialScale.value)
        alphaAnim.snapTo(0f)
        val offsetXJob = launch {
            animateOffsetX(offsetX)
        }
        val offsetYJob = launch {
            animateOffsetY(offsetY)
        }
        val scaleJob = launch {
            animateScale(scale)
        }
        val alphaJob = launch {
            animateAlpha(alphaAnim)
        }
        // Joining one job at a time still waits only as long as the slowest, since all four
        // already run concurrently.
        offsetXJob.join()
        offsetYJob.join()
        scaleJob.join()
        alphaJob.join()
    } catch (e: CancellationException) {
        // Rethrowing keeps cancellation of the caller's scope working, while any other exception
        // is logged and swallowed.
        throw e
    } catch (e: Exception) {
        AppLogger.e("AppListMenu", "Open animation error: ${e.message}")
    }
}
