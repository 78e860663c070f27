/*
 * Base for focus animations: it fixes priority HIGH and type FOCUS_ANIMATION, returns the
 * constructor's fragment id, and seals execute. execute logs the label, times the subclass's
 * performAnimation, logs the duration and then calls notifyComplete.
 */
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
    override val canBeCancelled: Boolean = true
    override val canBePaused: Boolean = false
    final override val priority: JobPriority = JobPriority.HIGH
    final override val type: JobType = JobType.FOCUS_ANIMATION
    private val animationDurationMs: Long = 200
    abstract suspend fun performAnimation()
    abstract fun notifyComplete()

    final override val fragment: String
        get() = fragmentId

    /**
     * This mirrors canBeCancelled, which subclasses can still override, so it reflects any
     * override.
     */
    val isCancellable: Boolean
        get() = canBeCancelled

    val isPausable: Boolean
        get() = canBePaused

    final override suspend fun execute() {
        AppLogger.d(TAG, label)

        try {
            val startTime = System.currentTimeMillis()
            // Any exception here, including coroutine cancellation, skips notifyComplete, is
            // logged and is rethrown to the caller.
            performAnimation()
            val duration = System.currentTimeMillis() - startTime

            AppLogger.d(TAG, "$label completed in ${duration}ms")

            // Notify completion
            notifyComplete()

        } catch (e: Exception) {
            AppLogger.e(TAG, "$label failed: ${e.message}")
            throw e
        }
    }

    final override fun clearCoroutineJob() {
        // The parent cleanup runs before the log line, so the log marks finished cleanup.
        super.clearCoroutineJob()
        AppLogger.d("FocusAnimationJob", "$label cleaned up")
    }
}
