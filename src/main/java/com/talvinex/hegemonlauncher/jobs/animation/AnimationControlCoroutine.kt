package com.talvinex.hegemonlauncher.jobs.animation

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Example: Animation control and monitoring
 */
internal suspend fun animationControlCoroutine(longAnimationId: String) {
    // Suspends rather than blocks; cancellation comes about 3 seconds in: 2000 plus 1000 ms.
    delay(2000) // Wait 2 seconds
    
    // Check if animation is still running
    val animation = UniversalAnimationManager.getInstance().findAnimation(longAnimationId)
    // findAnimation and hasAnimation are separate lookups, so the two logged values can disagree.
    val isRunning = UniversalAnimationManager.getInstance().hasAnimation(longAnimationId)
    AppLogger.d("UniversalAnimationExamples", "Animation $longAnimationId found: ${animation != null}, running: $isRunning")
    
    // Example: Cancel an animation after some time
    delay(1000)
    val cancelled = UniversalAnimationManager.getInstance().cancelAnimation(longAnimationId)
    AppLogger.d("UniversalAnimationExamples", "Animation $longAnimationId cancelled: $cancelled")
}
