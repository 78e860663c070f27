package com.talvinex.hegemonlauncher.ui.components.focusoverlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State holder for the animated focus overlay.
 *
 * Manages position, size, and shape animations for the focus highlight.
 */
class AnimatedOverlayState {
    val positionAnimatable = Animatable(IntOffset.Zero, IntOffset.VectorConverter)
    val sizeAnimatable = Animatable(IntSize.Zero, IntSize.VectorConverter)
    /**
     * Starts at 1, the same value an animation ends on.
     */
    val shapeProgressAnimatable = Animatable(1f)

    // Snapshot fields prefixed with "job"
    @Volatile
    var jobPosition: IntOffset? = null
        private set
    @Volatile
    private var jobSize: IntSize? = null
    @Volatile
    private var jobShapeProgress = 1f

    val position: IntOffset
        get() = positionAnimatable.value

    val size: IntSize
        get() = sizeAnimatable.value

    val shapeProgress: Float
        get() = shapeProgressAnimatable.value

    // Shapes the overlay interpolates between
    var currentShape: Shape = Shp.defaultShape
    var previousShape: Shape = Shp.defaultShape
    // Cache for interpolated shapes to avoid recomputing them
    // Key: (previousShape, currentShape, fraction) -> Shape
    private val shapeCache = mutableMapOf<Triple<Shape, Shape, Float>, Shape>()

    // Flag indicating if a focus animation is currently in progress
    var isJobAnimationActive by mutableStateOf(false)

    // Focus ID the animation is heading to
    var animationTargetFocusId: String? by mutableStateOf(null)

    // ID of the currently running animation job
    var currentJobId: String? by mutableStateOf(null)

    // Settled focus ID
    var settledFocusId: String? by mutableStateOf(null)

    /**
     * Start animation to a new target.
     * Position and size animate to the target, shape interpolates from previous to new target.
     *
     * @param targetPosition The target position
     * @param targetSize The target size
     * @param currentShape The shape of the target view
     * @param previousShape The previous shape (from last settled focus)
     * @param positionSpec Animation spec for position
     * @param sizeSpec Animation spec for size
     * @param shapeSpec Animation spec for shape interpolation
     */
    suspend fun animateTo(
        targetPosition: IntOffset,
        targetSize: IntSize,
        currentShape: Shape,
        previousShape: Shape,
        positionSpec: FiniteAnimationSpec<IntOffset> = tween(300),
        sizeSpec: FiniteAnimationSpec<IntSize> = tween(450),
        shapeSpec: FiniteAnimationSpec<Float> = tween(450)
    ) {
        AppLogger.d(
            "Overlay",
            "animateTo: position=$targetPosition, size=$targetSize, previousShape=$previousShape, currentShape=$currentShape"
        )

        // Store the shapes for interpolation
        this.previousShape = previousShape
        // The shapes are stored before the try, so they stay in place even if the animation is
        // then cancelled.
        this.currentShape = currentShape

        // Catching Exception also catches CancellationException, so a cancelled call returns
        // normally and callers cannot tell it from a finished one.
        try {
            // Reset shape progress
            shapeProgressAnimatable.snapTo(0f)

            // Pre-compute interpolated shapes for common progress values off the main thread
            // to warm the cache before animation starts
            withContext(AppDispatchers.Default) {
                // Only these three fractions are warmed. Any other fraction is not a key stored
                // here.
                val progressValues = listOf(0.25f, 0.5f, 0.75f)
                for (progress in progressValues) {
                    val cacheKey = Triple(previousShape, currentShape, progress)
                    // A shape pair seen before skips recomputation.
                    if (shapeCache[cacheKey] == null) {
                        val interpolated = interpolateShape(previousShape, currentShape, progress)
                        shapeCache[cacheKey] = interpolated
                    }
                }
            }

            // coroutineScope returns only after all three animations end, so with the defaults the
            // call lasts about 450 ms. If one child fails, the others are cancelled.
            coroutineScope {
                launch {
                    // The default position spec (300 ms) is shorter than size and shape (450 ms),
                    // so the overlay arrives before it finishes resizing.
                    positionAnimatable.animateTo(targetPosition, positionSpec)
                    AppLogger.v("Overlay", "positionAnimatable.animateTo $targetPosition")
                }
                launch {
                    sizeAnimatable.animateTo(targetSize, sizeSpec)
                    AppLogger.v("Overlay", "sizeAnimatable.animateTo $targetSize")
                }
                launch {
                    shapeProgressAnimatable.animateTo(1f, shapeSpec)
                    AppLogger.v("Overlay", "shapeProgressAnimatable.animateTo: 1")
                }
            }
        } catch (e: Exception) {
            // Handle cancellation gracefully
            AppLogger.d("Overlay", "animateTo cancelled: ${e.message}")
        }
    }

    /**
     * Snap position and size to zero without animation.
     */
    suspend fun snapTo() {
        AppLogger.d("Overlay", "snapTo: position=${IntOffset.Zero}, size=${IntSize.Zero}")
        try {
            // Snapping an Animatable cancels any animation running on it. Shape progress is left
            // unchanged.
            positionAnimatable.snapTo(IntOffset.Zero)
            sizeAnimatable.snapTo(IntSize.Zero)
            AppLogger.v("Overlay", "snapTo complete")
        } catch (e: Exception) {
            AppLogger.d("Overlay", "snapTo cancelled: ${e.message}")
        }
    }
}
