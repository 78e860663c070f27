/*
 * Describes a screen transition between two named states as a high-priority adaptive animation job
 * with a 300 ms base duration. It can be cancelled but not paused. Overriding awaitDelay wraps the
 * wait with caller hooks: onAnimationStart runs, then the delay for the given duration, then
 * onAnimationEnd.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.performance.PerformanceManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

class TransitionAnimationJob(
    private val transitionType: String,
    private val fromState: String,
    private val toState: String,
    override val fragment: String,
    private val onAnimationStart: suspend () -> Unit = {},
    private val onAnimationEnd: suspend () -> Unit = {}
) : AdaptiveAnimationJob() {
    override val animationType = PerformanceManager.AnimationType.COMPLEX
    override val baseDurationMs = 300L
    override val type = JobType.SCREEN_TRANSITION
    override val priority = JobPriority.HIGH
    override val canBeCancelled = true
    override val canBePaused = false
    // The steps run in sequence on the calling coroutine. If the job is cancelled during delay,
    // delay throws CancellationException and onAnimationEnd never runs. A throwing
    // onAnimationStart skips both the wait and the end hook.
    override suspend fun awaitDelay(duration: Long) {
        AppLogger.d("ApiCallJob", javaClass, "Invoking onAnimationStart hook, transition: $transitionType, $fromState → $toState")
        onAnimationStart()
        delay(duration)
        onAnimationEnd()
    }

    override val label: String
        get() = "Transition($transitionType, $fromState → $toState, fragment=$fragment)"
}
