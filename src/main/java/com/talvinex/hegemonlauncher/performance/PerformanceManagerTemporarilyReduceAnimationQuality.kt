/*
 * Lowers animation quality by one level in a background coroutine, then after two seconds
 * re-collects metrics and restores the earlier level only if the frame time is 30 or less.
 */
package com.talvinex.hegemonlauncher.performance

import com.talvinex.hegemonlauncher.performance.PerformanceManager.AnimationQuality
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Temporarily reduce animation quality
 */
fun PerformanceManager.temporarilyReduceAnimationQuality() {
    scope.launch {
        // Captured before the change so it can be written back later, even if another caller
        // altered the quality during the delay.
        val currentQuality = qualityState.value
        
        // Each level drops exactly one step, so HIGH becomes MEDIUM, while MINIMAL stays MINIMAL.
        val reducedQuality = when (currentQuality) {
            AnimationQuality.HIGH -> AnimationQuality.MEDIUM
            AnimationQuality.MEDIUM -> AnimationQuality.LOW
            AnimationQuality.LOW -> AnimationQuality.MINIMAL
            AnimationQuality.MINIMAL -> AnimationQuality.MINIMAL
        }
        
        qualityState.value = reducedQuality
        AppLogger.d(tag, "Animation quality temporarily reduced to $reducedQuality")
        
        // Reset after 2 seconds
        delay(2000)
        
        // Re-evaluate after the temporary reduction
        collectMetrics()
        // A frame time above 30 leaves the reduced quality in place.
        if (frameTimeState.value <= 30f) {
            // Restore the original quality
            qualityState.value = currentQuality
            AppLogger.d(tag, "Animation quality restored to $currentQuality")
        }
    }
}
