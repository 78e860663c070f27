/*
 * Tracks which focus-overlay animations are running as three flags in one observable state, and
 * builds per-step callbacks that compute in-between position, size and shape values from a
 * progress number. The builder functions return suspend lambdas. Each call takes a progress value
 * p, computes values on the straight line from start to end, hands them to the caller's callback
 * and logs them. The inner listener classes react to start, completion, failure and cancellation
 * events. They flip flags through updateAnimationState and remove their own key from
 * activeAnimations. Collectors read animationStates, and every write in this class goes through
 * updateAnimationState.
 */
package com.talvinex.hegemonlauncher.ui.components.focusoverlay

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.talvinex.hegemonlauncher.jobs.animation.AnimationConfig
import com.talvinex.hegemonlauncher.jobs.animation.AnimationProgressListener
import com.talvinex.hegemonlauncher.jobs.animation.AnimationResult
import com.talvinex.hegemonlauncher.jobs.animation.AnimationType
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import androidx.compose.animation.core.FastOutSlowInEasing
import java.util.concurrent.ConcurrentHashMap

/**
 * Focus overlay animations run as animation jobs, with an observable animation state.
 */
class FocusOverlayJobIntegration private constructor() {

    private val FRAGMENT_ID = "focus_overlay"

    /**
     * Keyed by short kind names ("complete", "fly", "resize", "morph", "wrapper"). A listener
     * removes its key when its animation starts and again when it fails. ConcurrentHashMap lets
     * callbacks on different threads do this without extra locking, and removing an absent key
     * does nothing.
     */
    private val activeAnimations = ConcurrentHashMap<String, String>()

    /**
     * Animation state for the focus overlay.
     */
    data class FocusAnimationStates(
        val isAnimating: Boolean = false,
        val isFlying: Boolean = false,
        val isMorphing: Boolean = false
    )

    /**
     * Mutable backing state, starting with all three flags false.
     */
    private val _animationStates = MutableStateFlow(FocusAnimationStates())
    /**
     * Read-only view for collectors. StateFlow compares values by equality, so writing a copy with
     * the same flags emits nothing new.
     */
    val animationStates: StateFlow<FocusAnimationStates> = _animationStates.asStateFlow()

    /**
     * Animation configurations.
     */
    private val morphAnimationConfig = AnimationConfig(
        type = AnimationType.CUSTOM,
        duration = 600L,
        easing = FastOutSlowInEasing,
        endValue = 0f
    )

    /**
     * Translate config with duration 800 and endValue 0, using the same easing as the other two
     * configs.
     */
    private val flyAnimationConfig = AnimationConfig(
        type = AnimationType.TRANSLATE,
        duration = 800L,
        easing = FastOutSlowInEasing,
        endValue = 0f
    )

    /**
     * Scale config with the shortest duration, 400, and the only non-zero endValue, 0.9.
     */
    private val scaleAnimationConfig = AnimationConfig(
        type = AnimationType.SCALE,
        duration = 400L,
        easing = FastOutSlowInEasing,
        endValue = 0.9f
    )

    init {
        // Runs once per construction. The constructor is private, so instances can only be created
        // from inside this class or its companion.
        AppLogger.d("FocusOverlayJobIntegration", "FocusOverlayJobIntegration initialized")
    }

    /**
     * Updates the animation state for the focus overlay.
     */
    fun updateAnimationState(update: (FocusAnimationStates) -> FocusAnimationStates) {
        // Reads the current value, applies the caller's function and writes the result back.
        // Callers pass a copy() so flags they don't name keep their values: {false,false,false}
        // with it.copy(isMorphing = true) becomes {false,false,true}.
        _animationStates.value = update(_animationStates.value)
    }

    /**
     * Creates a progress listener for the complete bounds transition (morph + fly + resize).
     */
    private fun completeTransitionProgress(
        fromPosition: IntOffset,
        toPosition: IntOffset,
        fromSize: IntSize,
        toSize: IntSize,
        fromShape: Shape,
        toShape: Shape,
        onProgress: (Float, IntOffset, IntSize, Shape) -> Unit
    ): suspend (Float) -> Unit {
        // The returned lambda captures all six endpoints, so one listener serves a whole
        // transition. The shape comes from interpolateShape, while position and size use the
        // linear formula below.
        return { rawProgress: Float ->
            // Calculate interpolated values
            val interpolatedShape = interpolateShape(fromShape, toShape, rawProgress)
            // Each axis is from + (to - from) * p, truncated by toInt(). For x from 100 to 300 at
            // p = 0.25, that gives 100 + 50 = 150. toInt() rounds toward zero, so a move from 0 to
            // -5 at p = 0.5 yields -2, not -3. Values of p outside 0..1 extrapolate past the
            // endpoints.
            val currentPosition = IntOffset(
                fromPosition.x + ((toPosition.x - fromPosition.x) * rawProgress).toInt(),
                fromPosition.y + ((toPosition.y - fromPosition.y) * rawProgress).toInt()
            )
            // Same formula for width and height. A width from 100 to 200 at p = 0.5 gives 150. A
            // shrink from 200 to 100 at p = 0.5 gives 200 + (-50) = 150.
            val currentSize = IntSize(
                fromSize.width + ((toSize.width - fromSize.width) * rawProgress).toInt(),
                fromSize.height + ((toSize.height - fromSize.height) * rawProgress).toInt()
            )

            // Update callback
            onProgress(rawProgress, currentPosition, currentSize, interpolatedShape)

            // Logs on every progress call, so this runs as often as the job reports progress.
            AppLogger.d("FocusOverlayJobIntegration", "Progress: $rawProgress")
        }
    }

    /**
     * Creates a progress listener for position transition (fly to).
     */
    private fun flyToProgress(
        fromPosition: IntOffset,
        toPosition: IntOffset,
        onProgress: (Float, IntOffset) -> Unit
    ): suspend (Float) -> Unit {
        // Position-only variant, using the same formula as the complete transition. At p = 1 the
        // result equals toPosition exactly, because (to - from) * 1 is whole.
        return { rawProgress: Float ->
            // Calculate interpolated position
            val currentPosition = IntOffset(
                fromPosition.x + ((toPosition.x - fromPosition.x) * rawProgress).toInt(),
                fromPosition.y + ((toPosition.y - fromPosition.y) * rawProgress).toInt()
            )

            // Update callback
            onProgress(rawProgress, currentPosition)

            // The log includes the computed offset, so each line shows both p and the resulting
            // position.
            AppLogger.d("FocusOverlayJobIntegration", "Fly progress: $rawProgress, Pos: $currentPosition")
        }
    }

    /**
     * Creates a progress listener for size transition (resize).
     */
    private fun resizeProgress(
        fromSize: IntSize,
        toSize: IntSize,
        onProgress: (Float, IntSize) -> Unit
    ): suspend (Float) -> Unit {
        // Size-only variant. A height from 80 to 40 at p = 0.3 gives 80 + (-12) = 68.
        return { rawProgress: Float ->
            // Calculate interpolated size
            val currentSize = IntSize(
                fromSize.width + ((toSize.width - fromSize.width) * rawProgress).toInt(),
                fromSize.height + ((toSize.height - fromSize.height) * rawProgress).toInt()
            )

            // Update callback
            onProgress(rawProgress, currentSize)

            AppLogger.d("FocusOverlayJobIntegration", "Resize progress: $rawProgress, Size: $currentSize")
        }
    }

    /**
     * Creates a progress listener for shape morphing.
     */
    private fun shapeMorphProgress(
        fromShape: Shape,
        toShape: Shape,
        onProgress: (Float, Shape) -> Unit
    ): suspend (Float) -> Unit {
        // Shape-only variant. What the in-between shape looks like depends entirely on
        // interpolateShape.
        return { rawProgress: Float ->
            // Calculate interpolated shape
            val interpolatedShape = interpolateShape(fromShape, toShape, rawProgress)

            // Update callback
            onProgress(rawProgress, interpolatedShape)

            AppLogger.d("FocusOverlayJobIntegration", "Morph progress: $rawProgress")
        }
    }

    /**
     * Creates a wrapper progress listener for the scale animation for tap feedback.
     */
    private fun wrapperProgress(
        onProgress: (Float) -> Unit
    ): suspend (Float) -> Unit {
        // Passes p through unchanged with no interpolation. The caller maps the progress value to
        // its own effect.
        return { rawProgress: Float ->
            // Update callback
            onProgress(rawProgress)

            AppLogger.d("FocusOverlayJobIntegration", "Wrapper progress: $rawProgress")
        }
    }

    /**
     * Progress listener for complete transition operations.
     */
    private inner class CompleteTransitionListener : AnimationProgressListener {
        /**
         * Sets only isAnimating and keeps isFlying and isMorphing. The resize and wrapper
         * listeners share the same flag, so it shows whichever of those three started or ended
         * last.
         */
        override fun onAnimationStarted(animationId: String, name: String?) {
            AppLogger.d("FocusOverlayJobIntegration", "Complete transition started: $animationId")
            activeAnimations.remove("complete")
            updateAnimationState { it.copy(isAnimating = true) }
        }

        override fun onAnimationProgress(animationId: String, progress: Float) {
            // Progress updates are handled by the progress listener
        }

        /**
         * Completion, failure and cancellation all set isAnimating back to false.
         */
        override fun onAnimationCompleted(animationId: String, result: AnimationResult) {
            AppLogger.d("FocusOverlayJobIntegration", "Animation completed: $animationId $result")
            updateAnimationState { it.copy(isAnimating = false) }
        }

        override fun onAnimationFailed(animationId: String, error: String?) {
            AppLogger.d("FocusOverlayJobIntegration", "Complete transition failed: $animationId - $error")
            // Failure removes the key again. Completion and cancellation leave the map untouched.
            activeAnimations.remove("complete")
            updateAnimationState { it.copy(isAnimating = false) }
        }

        override fun onAnimationCancelled(animationId: String) {
            AppLogger.d("FocusOverlayJobIntegration", "Complete transition cancelled: $animationId")
            updateAnimationState { it.copy(isAnimating = false) }
        }
    }

    /**
     * Progress listener for fly-to operations.
     */
    private inner class FlyToListener : AnimationProgressListener {
        /**
         * This listener is the only writer of isFlying, so that flag follows fly-to animations
         * alone.
         */
        override fun onAnimationStarted(animationId: String, name: String?) {
            AppLogger.d("FocusOverlayJobIntegration", "Fly-to started: $animationId")
            activeAnimations.remove("fly")
            updateAnimationState { it.copy(isFlying = true) }
        }

        override fun onAnimationProgress(animationId: String, progress: Float) {
            // Progress updates are handled by the progress listener
        }

        override fun onAnimationCompleted(animationId: String, result: AnimationResult) {
            AppLogger.d("FocusOverlayJobIntegration", "Fly-to completed: $animationId $result")
            updateAnimationState { it.copy(isFlying = false) }
        }

        override fun onAnimationFailed(animationId: String, error: String?) {
            AppLogger.d("FocusOverlayJobIntegration", "Fly-to failed: $animationId - $error")
            activeAnimations.remove("fly")
            updateAnimationState { it.copy(isFlying = false) }
        }

        override fun onAnimationCancelled(animationId: String) {
            AppLogger.d("FocusOverlayJobIntegration", "Fly-to cancelled: $animationId")
            updateAnimationState { it.copy(isFlying = false) }
        }
    }

    /**
     * Progress listener for resize operations.
     */
    private inner class ResizeListener : AnimationProgressListener {
        /**
         * Resize reports through the shared isAnimating flag rather than a flag of its own.
         */
        override fun onAnimationStarted(animationId: String, name: String?) {
            AppLogger.d("FocusOverlayJobIntegration", "Resize started: $animationId")
            activeAnimations.remove("resize")
            updateAnimationState { it.copy(isAnimating = true) }
        }

        override fun onAnimationProgress(animationId: String, progress: Float) {
            // Progress updates are handled by the progress listener
        }

        override fun onAnimationCompleted(animationId: String, result: AnimationResult) {
            AppLogger.d("FocusOverlayJobIntegration", "Resize completed: $animationId $result")
            updateAnimationState { it.copy(isAnimating = false) }
        }

        override fun onAnimationFailed(animationId: String, error: String?) {
            AppLogger.d("FocusOverlayJobIntegration", "Resize failed: $animationId - $error")
            activeAnimations.remove("resize")
            updateAnimationState { it.copy(isAnimating = false) }
        }

        override fun onAnimationCancelled(animationId: String) {
            AppLogger.d("FocusOverlayJobIntegration", "Resize cancelled: $animationId")
            updateAnimationState { it.copy(isAnimating = false) }
        }
    }

    /**
     * Progress listener for shape morph operations.
     */
    private inner class ShapeMorphListener : AnimationProgressListener {
        /**
         * This listener is the only writer of isMorphing.
         */
        override fun onAnimationStarted(animationId: String, name: String?) {
            AppLogger.d("FocusOverlayJobIntegration", "Shape morph started: $animationId")
            activeAnimations.remove("morph")
            updateAnimationState { it.copy(isMorphing = true) }
        }

        override fun onAnimationProgress(animationId: String, progress: Float) {
            // Progress updates are handled by the progress listener
        }

        override fun onAnimationCompleted(animationId: String, result: AnimationResult) {
            AppLogger.d("FocusOverlayJobIntegration", "Shape morph completed: $animationId $result")
            updateAnimationState { it.copy(isMorphing = false) }
        }

        override fun onAnimationFailed(animationId: String, error: String?) {
            AppLogger.d("FocusOverlayJobIntegration", "Shape morph failed: $animationId - $error")
            activeAnimations.remove("morph")
            updateAnimationState { it.copy(isMorphing = false) }
        }

        override fun onAnimationCancelled(animationId: String) {
            AppLogger.d("FocusOverlayJobIntegration", "Shape morph cancelled: $animationId")
            updateAnimationState { it.copy(isMorphing = false) }
        }
    }

    /**
     * Progress listener for wrapper animation operations.
     */
    private inner class AnimationWrapperListener(
        val onStartAnimation: (Int) -> Unit,
        val onStopAnimation: () -> Unit,
        val wrapperConfig: AnimationConfig
    ) : AnimationProgressListener {
        /**
         * Belongs to each listener instance and starts false. So each wrapper listener can call
         * onStartAnimation at most once, however many cancellations it receives.
         */
        private var nativeAnimationStarted = false

        override fun onAnimationStarted(animationId: String, name: String?) {
            AppLogger.d("FocusOverlayJobIntegration", "Wrapper animation started: $animationId")
            // Calls the caller's stop hook before the state changes. The failure path does the
            // same.
            onStopAnimation()
            activeAnimations.remove("wrapper")
            updateAnimationState { it.copy(isAnimating = true) }
        }

        override fun onAnimationProgress(animationId: String, progress: Float) {
            // Progress updates are handled by the progress listener
        }

        /**
         * Completion only clears the flag. It neither stops nor starts the caller's animation.
         */
        override fun onAnimationCompleted(animationId: String, result: AnimationResult) {
            AppLogger.d("FocusOverlayJobIntegration", "Wrapper animation completed: $animationId")
            updateAnimationState { it.copy(isAnimating = false) }
        }

        override fun onAnimationFailed(animationId: String, error: String?) {
            AppLogger.d("FocusOverlayJobIntegration", "Wrapper animation failed: $animationId - $error")
            onStopAnimation()
            activeAnimations.remove("wrapper")
            updateAnimationState { it.copy(isAnimating = false) }
        }

        override fun onAnimationCancelled(animationId: String) {
            AppLogger.d("FocusOverlayJobIntegration", "Wrapper animation cancelled: $animationId")
            // The native animation is started only once per listener
            if (!nativeAnimationStarted) {
                nativeAnimationStarted = true
                // Long.toInt() keeps only the low 32 bits, so durations within Int range pass
                // through unchanged.
                onStartAnimation(wrapperConfig.duration.toInt())
            }
            // Runs on every cancellation, whether or not the start hook fired.
            updateAnimationState { it.copy(isAnimating = false) }
        }
    }

    companion object {
        @Volatile
        private var INSTANCE: FocusOverlayJobIntegration? = null

    }
}
