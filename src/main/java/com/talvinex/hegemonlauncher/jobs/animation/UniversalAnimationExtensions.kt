/*
 * Launches animations through UniversalAnimationManager and turns their reported progress into
 * caller callbacks or graphics-layer transforms. The extension function looks up a config by name
 * from UniversalAnimationHelpers, wraps the caller's callbacks in an AnimationProgressListener and
 * submits it with an empty fragment id. The modifier submits its animation from a LaunchedEffect,
 * keeping the returned id and the latest progress in remembered state. Each progress update
 * changes that state, and on recomposition the modifier interpolates between the config's start
 * and end values by the progress to set alpha, scale, rotation or shadow elevation.
 */
package com.talvinex.hegemonlauncher.jobs.animation

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import com.talvinex.hegemonlauncher.util.AppLogger

// Starts the named animation on this manager using its default config
fun UniversalAnimationManager.startUniversalAnimation(
    name: String,
    onComplete: (() -> Unit)? = null,
    onProgress: ((Float) -> Unit)? = null
): String? {
    // Names outside the helper's table fall back to its default config, so any string yields a
    // config.
    val config = UniversalAnimationHelpers.getDefaultAnimationConfig(name)
    val listener = object : AnimationProgressListener {
        override fun onAnimationStarted(animationId: String, animationName: String) {
            AppLogger.d("UniversalAnimationExtensions", "▶️ Animation started: $name")
        }

        override fun onAnimationProgress(animationId: String, progress: Float) {
            // Progress is passed through as reported, with no clamping or mapping.
            onProgress?.invoke(progress)
        }

        override fun onAnimationCompleted(animationId: String, result: AnimationResult) {
            AppLogger.d("UniversalAnimationExtensions", "✅ Animation completed: $animationId")
            // The caller's onComplete only runs from here, because the lambda given to
            // submitAnimation below is empty.
            onComplete?.invoke()
        }

        override fun onAnimationFailed(animationId: String, error: String) {
            // Failure and cancellation only log, so a caller waiting on onComplete gets no signal
            // in those cases.
            AppLogger.e("UniversalAnimationExtensions", "❌ Animation failed: $error")
        }

        override fun onAnimationCancelled(animationId: String) {
            AppLogger.d("UniversalAnimationExtensions", "🛑 Animation cancelled: $animationId")
        }
    }

    // Submit the animation to the manager
    val animationId = submitAnimation(
        name = name,
        config = config,
        onComplete = { },
        fragmentId = "",
        listener = listener
    )
    
    // The id comes straight from submitAnimation; the nullable return type lets callers see a
    // submission that produced no id.
    return animationId
}

fun Modifier.universalAnimation(
    config: AnimationConfig,
    name: String,
    fragmentId: String? = null,
    enabled: Boolean = true,
    onComplete: (() -> Unit)? = null,
    onProgress: ((Float) -> Unit)? = null
): Modifier = composed {
    // A disabled modifier returns the receiver before creating any state or effect, so nothing is
    // submitted.
    if (!enabled) return@composed this
    
    // Track animation state
    val animationIdState = remember { mutableStateOf<String?>(null) }
    // Progress starts at 0, so until the first callback every transform below uses
    // config.startValue.
    val progressState = remember { mutableStateOf(0f) }
    
    // Because the id is remembered, the null check keeps a relaunched effect from submitting a
    // second animation once one id is stored.
    LaunchedEffect(enabled) {
        if (enabled && animationIdState.value == null) {
            // Create listener with direct progress state updates
            val listener = object : AnimationProgressListener {
                override fun onAnimationStarted(animationId: String, animationName: String) {
                    AppLogger.d("UniversalAnimationModifier", "▶️ Animation started: $name")
                }
                
                override fun onAnimationProgress(animationId: String, progress: Float) {
                    // Writing this remembered state triggers recomposition, which re-runs the when
                    // block with the new progress.
                    progressState.value = progress
                    onProgress?.invoke(progress)
                }
                
                override fun onAnimationCompleted(animationId: String, result: AnimationResult) {
                    AppLogger.d("UniversalAnimationModifier", "✅ Animation completed")
                    onComplete?.invoke()
                }
                
                override fun onAnimationFailed(animationId: String, error: String) {
                    AppLogger.d("UniversalAnimationModifier", "❌ Animation failed: $error")
                }
                
                override fun onAnimationCancelled(animationId: String) {
                    AppLogger.d("UniversalAnimationModifier", "🛑 Animation cancelled")
                }
            }
            // A null fragmentId is submitted as an empty string.
            animationIdState.value = UniversalAnimationManager.getInstance()
                .submitAnimation(
                    name = name,
                    config = config,
                    onComplete = { },
                    fragmentId = fragmentId ?: "",
                    listener = listener
                )
        }
    }
    
    // Apply appropriate transformation based on animation type
    when (config.type) {
        AnimationType.FADE_IN,
        AnimationType.FADE_OUT -> {
            // Linear interpolation, e.g. fade_out from 1 to 0 at progress 0.25 gives alpha 1 + (0
            // - 1) * 0.25 = 0.75.
            val alpha = config.startValue + (config.endValue - config.startValue) * progressState.value
            this.graphicsLayer(alpha = alpha)
        }
        AnimationType.SCALE -> {
            // The same factor drives both axes, e.g. scale_animation from 1 to 1.2 at progress 0.5
            // gives 1.1.
            val scale = config.startValue + (config.endValue - config.startValue) * progressState.value
            this.graphicsLayer(scaleX = scale, scaleY = scale)
        }
        AnimationType.ROTATE -> {
            val rotation = config.startValue + (config.endValue - config.startValue) * progressState.value
            // With rotate_animation from 0 to 360, progress 0.5 gives 180.
            this.graphicsLayer(rotationZ = rotation)
        }
        AnimationType.ELEVATION -> {
            val elevation = config.startValue + (config.endValue - config.startValue) * progressState.value
            // The interpolated float is handed to graphicsLayer as the shadow elevation with no
            // unit conversion.
            this.graphicsLayer(shadowElevation = elevation)
        }
        else -> {
            // Fallback: leave the modifier unchanged
            this
        }
    }
}
