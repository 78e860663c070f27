/*
 * Focus-change animation built on AdaptiveAnimationJob. It declares a SLIDE type and a 200 ms base
 * duration, and its awaitDelay override wraps the wait between a start callback and an end
 * callback. The type, priority and cancel/pause flags match FocusAnimationJob's values, but here
 * they are declared directly.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.performance.PerformanceManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Focus change animation job
 * Animates focus movement between elements
 */
class FocusChangeAnimationJob(
    private val fromView: String,
    private val toView: String,
    override val fragment: String,
    private val onAnimationStart: suspend () -> Unit = {},
    private val onAnimationEnd: suspend () -> Unit = {}
) : AdaptiveAnimationJob() {
    override val animationType = PerformanceManager.AnimationType.SLIDE
    override val baseDurationMs = 200L
    override val type = JobType.FOCUS_ANIMATION
    override val priority = JobPriority.HIGH
    override val canBeCancelled = true
    override val canBePaused = false

    // animDuration comes from the caller. If delay is cancelled it throws, so onAnimationEnd does
    // not run in that case.
    override suspend fun awaitDelay(animDuration: Long) {
        AppLogger.d("FocusChangeAnimationJob", "Notifying animation start")
        onAnimationStart()

        delay(animDuration)

        onAnimationEnd()
    }

    override val label: String get() = "FocusChange($fromView → $toView, fragment=$fragment)"
}
