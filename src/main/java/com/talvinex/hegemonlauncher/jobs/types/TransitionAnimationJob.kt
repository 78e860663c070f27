package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

class TransitionAnimationJob(
    private val transitionType: String,
    private val fromState: String,
    private val toState: String,
    private val onAnimationStart: suspend () -> Unit = {},
    private val onAnimationEnd: suspend () -> Unit = {}
) : AdaptiveAnimationJob() {
    // onAnimationStart runs before the wait and onAnimationEnd after it. Cancelling during delay
    // skips onAnimationEnd, so the end hook is not guaranteed.
    override suspend fun performAnimation(duration: Long) {
        AppLogger.d("ApiCallJob", javaClass, "Invoking onAnimationStart hook, transition: $transitionType, $fromState → $toState")
        onAnimationStart()
        delay(duration)
        onAnimationEnd()
    }

    override val label: String
        get() = "Transition($transitionType, $fromState → $toState, fragment=$fragment)"
}
