package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

class LoadingAnimationJob(
    private val isLoading: Boolean,
    private val loadingId: String,
    private val onAnimationStart: suspend () -> Unit = {},
    private val onAnimationEnd: suspend () -> Unit = {}
) : AdaptiveAnimationJob() {

    override val label: String
        get() = "Loading(${loadingId}, loading=${isLoading}, fragment=${fragment})"

    override suspend fun performAnimation(duration: Long) {
        AppLogger.d(
            "LoadingAnimationJob",
            "performAnimation(duration=${duration}, loadingId=${loadingId}, isLoading=${isLoading})"
        )
        // onAnimationStart runs before the wait and onAnimationEnd after it; cancelling during
        // delay throws, so the end hook is then skipped.
        onAnimationStart()
        delay(duration)
        onAnimationEnd()
    }
}
