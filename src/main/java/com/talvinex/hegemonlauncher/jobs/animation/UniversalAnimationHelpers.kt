/*
 * Provides listener adapters that forward animation progress to a callback, logging helpers, and a
 * table of default animation configs keyed by name. The three listener classes share the same
 * progress forwarding and differ only at completion: the fade-in listener ignores it, while the
 * parallel and sequence listeners run an optional onComplete. None of them react to start, failure
 * or cancellation. getDefaultAnimationConfig maps four exact names to start value, end value,
 * duration and type. wrapMovieDetailAnimation returns a suspending lambda that only logs the given
 * type and progress.
 */
package com.talvinex.hegemonlauncher.jobs.animation

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Progress listener for fade-in animation.
 */
class FadeInProgressListener(
    private val progressCallback: (Float) -> Unit
) : AnimationProgressListener {
    /**
     * The start event is dropped; the only output of this listener is the progress callback.
     */
    override fun onAnimationStarted(animationId: String, animationName: String) {
        // No-op
    }

    override fun onAnimationProgress(animationId: String, progress: Float) {
        // Each progress value reaches the callback unchanged, with no clamping.
        progressCallback(progress)
    }

    /**
     * Completion is ignored here, unlike the parallel and sequence listeners, so callers get no
     * finish signal from this class.
     */
    override fun onAnimationCompleted(animationId: String, result: AnimationResult) {
        // No-op
    }

    /**
     * After a failure the callback simply receives no further values.
     */
    override fun onAnimationFailed(animationId: String, error: String) {
        // No-op
    }

    override fun onAnimationCancelled(animationId: String) {
        // No-op
    }
}

/**
 * Progress listener for parallel animation.
 */
class ParallelProgressListener(
    private val progressCallback: (Float) -> Unit,
    private val onComplete: (() -> Unit)?
) : AnimationProgressListener {
    override fun onAnimationStarted(animationId: String, animationName: String) {
        // No-op
    }

    override fun onAnimationProgress(animationId: String, progress: Float) {
        progressCallback(progress)
    }

    override fun onAnimationCompleted(animationId: String, result: AnimationResult) {
        // With a null onComplete, completion passes without any effect.
        onComplete?.invoke()
    }

    override fun onAnimationFailed(animationId: String, error: String) {
        // No-op
    }

    /**
     * Cancellation does not invoke onComplete, so a cancelled animation looks unfinished to the
     * caller.
     */
    override fun onAnimationCancelled(animationId: String) {
        // No-op
    }
}

/**
 * Progress listener for sequence animation.
 */
class SequenceProgressListener(
    private val progressCallback: (Float) -> Unit,
    private val onComplete: (() -> Unit)?
) : AnimationProgressListener {
    override fun onAnimationStarted(animationId: String, animationName: String) {
        // No-op
    }

    override fun onAnimationProgress(animationId: String, progress: Float) {
        progressCallback(progress)
    }

    override fun onAnimationCompleted(animationId: String, result: AnimationResult) {
        // Runs when the animation reports completion; failure and cancellation below never reach
        // this callback.
        onComplete?.invoke()
    }

    override fun onAnimationFailed(animationId: String, error: String) {
        // No-op
    }

    override fun onAnimationCancelled(animationId: String) {
        // No-op
    }
}

/**
 * Helper to wrap parallel animation types (simplified version).
 */
private suspend fun parallelAnimationWrapper(animName: String, progress: Float) {
    // Only writes a debug log line with the name and progress, under the extensions file's tag.
    AppLogger.d(
        "UniversalAnimationExtensions",
        "   Running: $animName (progress: $progress)"
    )
}

/**
 * Helper to wrap sequence animation types (simplified version).
 */
private suspend fun sequenceAnimationWrapper(animName: String, progress: Float) {
    // Has the same body as the parallel wrapper: one debug log line and no other effect.
    AppLogger.d(
        "UniversalAnimationExtensions",
        "   Running: $animName (progress: $progress)"
    )
}

/**
 * Default animation configurations for common animation types.
 */
object UniversalAnimationHelpers {
    /**
     * Matching is exact and case-sensitive, so "Fade_In" or "fade-in" takes the else branch.
     */
    fun getDefaultAnimationConfig(animationName: String): AnimationConfig {
        // The else branch runs from 0 to 1 over 500 ms with type FADE_IN, so unknown names get
        // interpolated alpha values from that range.
        return when (animationName) {
            "fade_in" -> AnimationConfig(
                startValue = 0f,
                endValue = 1f,
                duration = 500L,
                type = AnimationType.FADE_IN
            )
            "fade_out" -> AnimationConfig(
                startValue = 1f,
                endValue = 0f,
                duration = 500L,
                type = AnimationType.FADE_OUT
            )
            "scale_animation" -> AnimationConfig(
                startValue = 1f,
                endValue = 1.2f,
                duration = 300L,
                type = AnimationType.SCALE
            )
            "rotate_animation" -> AnimationConfig(
                startValue = 0f,
                endValue = 360f,
                duration = 1000L,
                type = AnimationType.ROTATE
            )
            else -> AnimationConfig(
                startValue = 0f,
                endValue = 1f,
                duration = 500L,
                type = AnimationType.FADE_IN
            )
        }
    }

    /**
     * Helper to wrap movie detail animation types.
     */
    fun wrapMovieDetailAnimation(animationType: String): suspend (Float) -> Unit = { progress ->
        AppLogger.d(
            "UniversalAnimationExtensions",
            "   Running: $animationType (progress: $progress)"
        )
    }
}
