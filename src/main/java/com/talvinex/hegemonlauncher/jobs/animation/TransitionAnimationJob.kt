/*
 * Runs one animated screen transition on a given View as a job that reports itself as high
 * priority and not cancellable or pausable. execute() sets the end state at once when the duration
 * is zero or less. Otherwise it waits briefly off the main thread, turns on a hardware layer on
 * Main, and suspends inside one of six animation methods until that animation's end action resumes
 * it. It then runs a short cleanup step and invokes the completion callback. The animation
 * methods, their end and cancellation handlers, and cancelAnimation() all share
 * viewPropertyAnimator and isAnimationRunning.
 */
package com.talvinex.hegemonlauncher.jobs.animation

import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.LinearInterpolator
import com.talvinex.hegemonlauncher.jobs.Job
import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import android.view.animation.AccelerateDecelerateInterpolator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

class TransitionAnimationJob(
    private val fragmentId: String,
    private val targetView: View,
    private val transitionType: TransitionType,
    private val duration: Long,
    private val onAnimationComplete: (() -> Unit)? = null
) : Job() {

    /**
     * Slide-ins start the view one width off-screen on the named side and move it to 0. Every OUT
     * type and FADE_OUT leaves the view GONE when it ends normally.
     */
    enum class TransitionType {
        SLIDE_IN_FROM_RIGHT,
        SLIDE_OUT_TO_RIGHT,
        SLIDE_IN_FROM_LEFT,
        SLIDE_OUT_TO_LEFT,
        FADE_IN,
        FADE_OUT
    }

    private val TAG: String = "TransitionAnim"

    override val type = JobType.SCREEN_TRANSITION
    override val priority = JobPriority.HIGH
    override val canBeCancelled: Boolean = false
    override val canBePaused: Boolean = false

    /**
     * originalDuration keeps the constructor value, while adjustedDuration is the one the
     * animators, the zero check and label read.
     */
    val originalDuration: Long = duration
    private var adjustedDuration: Long = duration

    private var viewPropertyAnimator: ViewPropertyAnimator? = null
    private var isAnimationRunning = false

    /**
     * A new value takes effect for any animator not yet built inside its posted runnable. A value
     * of 0 or less set before execute makes it skip animating altogether.
     */
    fun setAdjustedDuration(duration: Long) {
        this.adjustedDuration = duration
        AppLogger.i(TAG, "Adjusted duration updated")
    }

    override suspend fun execute() {
        try {
            AppLogger.i(TAG, "Starting Transition Animation: $transitionType")
            if (isCancelled) return

            // For example, a duration of 0 calls applyFinalState directly on the calling thread
            // with no post, and the callback still runs.
            if (adjustedDuration <= 0L) {
                applyFinalState()
                onAnimationComplete?.invoke()
                return
            }

            // Only SLIDE_IN_FROM_RIGHT waits here, for 16 ms; every other type returns without
            // delaying.
            withContext(AppDispatchers.Default) {
                awaitTransitionDelay()
            }

            // The hardware layer is enabled before the animation starts. This withContext does not
            // return until the chosen method's continuation resumes.
            withContext(Dispatchers.Main) {
                enableHardwareLayer()

                when (transitionType) {
                    TransitionType.SLIDE_IN_FROM_RIGHT -> executeSlideInFromRight()
                    TransitionType.SLIDE_OUT_TO_RIGHT -> executeSlideOutToRight()
                    TransitionType.SLIDE_IN_FROM_LEFT -> executeSlideInFromLeft()
                    TransitionType.SLIDE_OUT_TO_LEFT -> executeSlideOutToLeft()
                    TransitionType.FADE_IN -> executeFadeIn()
                    TransitionType.FADE_OUT -> executeFadeOut()
                }
            }

            withContext(AppDispatchers.Default) {
                performCleanup()
            }

            AppLogger.i(TAG, "Transition Animation Completed: $transitionType")
            onAnimationComplete?.invoke()

        } catch (e: Exception) {
            // This also catches CancellationException, since it is an Exception. The animator and
            // layer are torn down before the error is rethrown to the caller.
            AppLogger.e(TAG, "Transition Animation failed: $transitionType - ${e.message}")
            cancelAnimation()
            throw e
        }
    }

    /**
     * The flag is set at once, but the start position and animator are applied in a posted
     * runnable on the view's thread. For example, with a width of 1080, translationX jumps to 1080
     * and animates to 0.
     */
    private suspend fun executeSlideInFromRight() = suspendCancellableCoroutine<Unit> { continuation ->
        isAnimationRunning = true

        targetView.post {
            targetView.translationX = targetView.width.toFloat()
            targetView.visibility = View.VISIBLE
            targetView.alpha = 1f

            // The animator is kept in the field so the cancellation handler and cancelAnimation
            // can stop it. withEndAction runs only when the animation ends normally, so a
            // cancelled animation never resumes the continuation from here.
            viewPropertyAnimator = targetView.animate()
                .translationX(0f)
                .setDuration(adjustedDuration)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .withStartAction {
                    AppLogger.i(TAG, "Slide In From Right Started: ${adjustedDuration}ms")
                }
                .withEndAction {
                    clearAnimationRunning()
                    disableHardwareLayer()
                    // The isActive check avoids resuming a continuation that has already been
                    // cancelled.
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                }
        }

        // Cancelling the waiting coroutine stops the animator and resets the layer through
        // cancelAnimation. The view is left wherever the animation had reached.
        continuation.invokeOnCancellation {
            AppLogger.w(TAG, "Slide In From Right cancelled")
            clearAnimationRunning()
            viewPropertyAnimator?.cancel()
            cancelAnimation()
        }
    }

    /**
     * The animation starts from the view's current translation and alpha rather than resetting
     * them. It ends at one width to the right with alpha 0.7, then hides the view.
     */
    private suspend fun executeSlideOutToRight() = suspendCancellableCoroutine<Unit> { continuation ->
        isAnimationRunning = true

        targetView.post {
            viewPropertyAnimator = targetView.animate()
                .translationX(targetView.width.toFloat())
                .alpha(0.7f)
                .setDuration(adjustedDuration)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .withEndAction {
                    clearAnimationRunning()
                    targetView.visibility = View.GONE
                    disableHardwareLayer()
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                }
        }

        continuation.invokeOnCancellation {
            AppLogger.w(TAG, "Slide Out To Right cancelled")
            clearAnimationRunning()
            viewPropertyAnimator?.cancel()
            cancelAnimation()
        }
    }

    /**
     * Alpha is forced to 0 before the view is shown, so the fade always runs the full 0 to 1 range
     * linearly.
     */
    private suspend fun executeFadeIn() = suspendCancellableCoroutine<Unit> { continuation ->
        isAnimationRunning = true

        targetView.post {
            targetView.alpha = 0f
            targetView.visibility = View.VISIBLE

            viewPropertyAnimator = targetView.animate()
                .alpha(1f)
                .setDuration(adjustedDuration)
                .setInterpolator(LinearInterpolator())
                .withEndAction {
                    clearAnimationRunning()
                    disableHardwareLayer()
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                }
        }

        continuation.invokeOnCancellation {
            clearAnimationRunning()
            viewPropertyAnimator?.cancel()
            cancelAnimation()
        }
    }

    /**
     * The fade starts from the current alpha and ends at 0, after which the view becomes GONE.
     */
    private suspend fun executeFadeOut() = suspendCancellableCoroutine<Unit> { continuation ->
        isAnimationRunning = true

        targetView.post {
            viewPropertyAnimator = targetView.animate()
                .alpha(0f)
                .setDuration(adjustedDuration)
                .setInterpolator(LinearInterpolator())
                .withEndAction {
                    clearAnimationRunning()
                    targetView.visibility = View.GONE
                    disableHardwareLayer()
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                }
        }

        continuation.invokeOnCancellation {
            clearAnimationRunning()
            viewPropertyAnimator?.cancel()
            cancelAnimation()
        }
    }

    /**
     * This mirrors executeSlideInFromRight with a negative offset: a width of 1080 starts at -1080
     * and ends at 0.
     */
    private suspend fun executeSlideInFromLeft() = suspendCancellableCoroutine<Unit> { continuation ->
        isAnimationRunning = true

        targetView.post {
            targetView.translationX = -targetView.width.toFloat()
            targetView.visibility = View.VISIBLE
            targetView.alpha = 1f

            viewPropertyAnimator = targetView.animate()
                .translationX(0f)
                .setDuration(adjustedDuration)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .withEndAction {
                    clearAnimationRunning()
                    disableHardwareLayer()
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                }
        }

        continuation.invokeOnCancellation {
            clearAnimationRunning()
            viewPropertyAnimator?.cancel()
            cancelAnimation()
        }
    }

    /**
     * This mirrors executeSlideOutToRight, ending at minus one width with alpha 0.7 before hiding
     * the view.
     */
    private suspend fun executeSlideOutToLeft() = suspendCancellableCoroutine<Unit> { continuation ->
        isAnimationRunning = true

        targetView.post {
            viewPropertyAnimator = targetView.animate()
                .translationX(-targetView.width.toFloat())
                .alpha(0.7f)
                .setDuration(adjustedDuration)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .withEndAction {
                    clearAnimationRunning()
                    targetView.visibility = View.GONE
                    disableHardwareLayer()
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                }
        }

        continuation.invokeOnCancellation {
            clearAnimationRunning()
            viewPropertyAnimator?.cancel()
            cancelAnimation()
        }
    }

    private suspend fun awaitTransitionDelay() {
        AppLogger.i(TAG, "Awaiting transition delay")
        val delayMs = when (transitionType) {
            TransitionType.SLIDE_IN_FROM_RIGHT -> 16L
            else -> 0L
        }
        if (delayMs > 0) delay(delayMs)
    }

    /**
     * Failures are logged and not thrown, so the animation still runs without a hardware layer.
     */
    private fun enableHardwareLayer() {
        try {
            targetView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            AppLogger.i(TAG, "Hardware layer enabled")
        } catch (e: Exception) {
            AppLogger.w(TAG, "Failed to enable hardware layer: ${e.message}")
        }
    }

    /**
     * Each animation method calls this from its end action, so the layer lasts only as long as a
     * normally finishing animation.
     */
    private fun disableHardwareLayer() {
        try {
            targetView.setLayerType(View.LAYER_TYPE_NONE, null)
            AppLogger.i(TAG, "Hardware layer disabled")
        } catch (e: Exception) {
            AppLogger.w(TAG, "Failed to disable hardware layer: ${e.message}")
        }
    }

    /**
     * This only logs and suspends for 1 ms on the Default dispatcher.
     */
    private suspend fun performCleanup() {
        AppLogger.i(TAG, "Performing cleanup")
        delay(1L)
        AppLogger.i(TAG, "Cleanup completed")
    }

    private fun clearAnimationRunning() {
        isAnimationRunning = false
    }

    /**
     * Clearing the job through this hook only tears down the animation state.
     */
    override fun clearCoroutineJob() {
        cancelAnimation()
    }

    /**
     * Calling this repeatedly is harmless, because the animator field is nulled after it is
     * cancelled and a null animator is skipped.
     */
    private fun cancelAnimation() {
        isAnimationRunning = false
        viewPropertyAnimator?.cancel()
        viewPropertyAnimator = null

        try {
            targetView.setLayerType(View.LAYER_TYPE_NONE, null)
        } catch (e: Exception) {
            AppLogger.w(TAG, "Failed to reset layer type: ${e.message}")
        }
    }

    /**
     * This jumps straight to each type's end values without animating. Slide-outs set alpha to 0
     * here, whereas the animated slide-outs leave it at 0.7, and they do not touch translationX.
     */
    fun applyFinalState() {
        when (transitionType) {
            TransitionType.SLIDE_IN_FROM_RIGHT,
            TransitionType.SLIDE_IN_FROM_LEFT -> {
                targetView.translationX = 0f
                targetView.visibility = View.VISIBLE
                targetView.alpha = 1f
            }
            TransitionType.SLIDE_OUT_TO_RIGHT,
            TransitionType.SLIDE_OUT_TO_LEFT -> {
                targetView.visibility = View.GONE
                targetView.alpha = 0f
            }
            TransitionType.FADE_IN -> {
                targetView.alpha = 1f
                targetView.visibility = View.VISIBLE
            }
            TransitionType.FADE_OUT -> {
                targetView.alpha = 0f
                targetView.visibility = View.GONE
            }
        }
    }

    override val fragment: String get() = fragmentId

    /**
     * The label reports adjustedDuration, so it changes after setAdjustedDuration is called.
     */
    override val label: String get() = "TransitionAnimation(type=$transitionType, fragment=$fragmentId, duration=${adjustedDuration}ms)"

    companion object
}
