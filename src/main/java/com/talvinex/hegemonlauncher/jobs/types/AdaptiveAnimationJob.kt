/*
 * Runs a timed pause whose length depends on PerformanceManager. execute asks shouldAnimate about
 * animationType and returns at once if told no; otherwise it scales baseDurationMs with
 * adjustDuration and passes the result to the subclass's awaitDelay. execute is final, so
 * subclasses supply only the properties and the delay itself.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.Job
import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.performance.PerformanceManager
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Animation delay job that adapts based on device performance.
 * 
 * On low-end devices, automatically skips or reduces animation delays.
 * On high-end devices, executes full animations.
 */
abstract class AdaptiveAnimationJob : Job() {
    
    private val performanceManager = PerformanceManager.getInstance()
    
    abstract val animationType: PerformanceManager.AnimationType
    abstract val baseDurationMs: Long
    abstract override val fragment: String
    abstract override val type: JobType
    abstract override val priority: JobPriority
    abstract override val canBeCancelled: Boolean
    abstract override val canBePaused: Boolean
    
    /**
     * This is a getter, not a stored value, so the abstract subclass properties are read only when
     * the label is used, not while the base class is still being constructed.
     */
    override val label: String
        get() = "AdaptiveAnimation(type=$animationType, fragment=$fragment, baseDuration=${baseDurationMs}ms)"
    
    /**
     * Implement the actual animation delay.
     */
    abstract suspend fun awaitDelay(durationMs: Long)
    
    final override suspend fun execute() {
        AppLogger.d(TAG) { "$label: Starting animation" }
        try {
            // Check if we should animate
            if (!performanceManager.shouldAnimate(animationType)) {
                AppLogger.d(TAG) { "$label: Skipping animation (low-end device)" }
                return
            }
            
            // Get adjusted duration based on performance
            val adjustedDuration = performanceManager.adjustDuration(baseDurationMs)
            
            AppLogger.d(TAG) { "$label: Animating for ${adjustedDuration}ms (original: ${baseDurationMs}ms)" }
            
            val startTime = System.currentTimeMillis()
            // The measured actualDuration can differ from adjustedDuration, depending on how
            // awaitDelay waits.
            awaitDelay(adjustedDuration)
            val actualDuration = System.currentTimeMillis() - startTime
            
            AppLogger.d(TAG) { "$label: Animation completed in ${actualDuration}ms" }
        } catch (e: Exception) {
            AppLogger.e(TAG) { "$label: Animation failed: ${e.message}" }
            // The exception is rethrown after logging, so any failure still reaches the caller of
            // execute; that includes coroutine cancellation, which is an Exception subclass.
            throw e
        }
    }
    
    companion object {
        private const val TAG = "AdaptiveAnimationJob"
    }
}
