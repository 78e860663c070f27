package com.talvinex.hegemonlauncher.ui

/**
 * Deferred background work scheduled from onPause (2 s timeout).
 */
private suspend fun delayedPauseWork(activity: MainActivity) {
    try {
        // withTimeout throws TimeoutCancellationException after 2 s, and the catch swallows it.
        kotlinx.coroutines.withTimeout(2_000L) {
            delayedPauseStep(activity)
        }
    } catch (e: Exception) {
    }
}
