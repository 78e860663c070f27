package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.Job
import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Focus animation job
 * Base for all focus-related animations
 */
abstract class FocusAnimationJob(private val fragmentId: String) : Job() {
    private val TAG = "FocusAnimationJob"
    private val canBeCancelled: Boolean = true
    private val canBePaused: Boolean = false
    /**
     * Final, so every focus animation shares the same priority, type, fragment and cancel/pause
     * flags.
     */
    final override val priority: JobPriority = JobPriority.HIGH
    final override val type: JobType = JobType.FOCUS_ANIMATION
    private val animationDurationMs: Long = 200
    abstract suspend fun performAnimation()
    abstract fun notifyComplete()

    final override val fragment: String?
        get() = fragmentId

    final override val isCancellable: Boolean
        get() = canBeCancelled

    final override val isPausable: Boolean
        get() = canBePaused

    final override suspend fun execute() {
        AppLogger.d(TAG, getLabel())

        // Failures are logged and rethrown, so notifyComplete runs only when performAnimation
        // finishes normally.
        try {
            val startTime = System.currentTimeMillis()
            performAnimation()
            // Wall-clock time, including any delays inside performAnimation.
            val duration = System.currentTimeMillis() - startTime

            AppLogger.d(TAG, "${getLabel()} completed in ${duration}ms")

            // Notify completion
            notifyComplete()

        } catch (e: Exception) {
            AppLogger.e(TAG, "${getLabel()} failed: ${e.message}")
            throw e
        }
    }

    final override fun clearCoroutineJob() {
        super.clearCoroutineJob()
        AppLogger.d("FocusAnimationJob", "${getLabel()} cleaned up")
    }
}
