/*
 * A loading-state animation job whose run is a timed fade: it logs the request, fires
 * onAnimationStart, suspends for the duration the base class passes in, then fires onAnimationEnd.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.performance.PerformanceManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

class LoadingAnimationJob(
    private val isLoading: Boolean,
    private val loadingId: String,
    override val fragment: String,
    private val onAnimationStart: suspend () -> Unit = {},
    private val onAnimationEnd: suspend () -> Unit = {}
) : AdaptiveAnimationJob() {
    override val animationType = PerformanceManager.AnimationType.FADE
    override val baseDurationMs = 300L
    override val type = JobType.FOCUS_ANIMATION
    override val priority = JobPriority.HIGH
    override val canBeCancelled = true
    override val canBePaused = false

    // isLoading only appears here and in the log line, so the animation runs the same way for both
    // states.
    override val label: String
        get() = "Loading(${loadingId}, loading=${isLoading}, fragment=${fragment})"

    override suspend fun awaitDelay(duration: Long) {
        AppLogger.d(
            "LoadingAnimationJob",
            "performAnimation(duration=${duration}, loadingId=${loadingId}, isLoading=${isLoading})"
        )
        onAnimationStart()
        // delay is cancellable, so cancelling the job during the wait throws here and
        // onAnimationEnd is skipped.
        delay(duration)
        onAnimationEnd()
    }
}
