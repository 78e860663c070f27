package com.talvinex.hegemonlauncher.util

import android.os.Process
import android.os.SystemClock
import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Coordinates "UI first" work so background jobs don't compete with a visible UI.
 *
 * Two gates:
 *   - **Startup burst** (first 6s after process start): hold deferrable work until
 *     the launcher is interactive.
 *   - **Quiet gate**: wait for a brief "quiet window" since the last user input
 *     (and for the job manager to stop reporting busy work) before starting.
 */
object UiPriority {

    /** Window after app start during which deferrable work is held. */
    const val STARTUP_BURST_MS: Long = 6_000L

    /**
     * Quiet window since the last user input that's treated as "user is scrolling".
     * Long enough to debounce rapid D-pad focus changes; short enough that we recover
     * quickly once the user actually stops.
     */
    const val QUIET_WINDOW_MS: Long = 700L

    /**
     * 0 means no input recorded yet. Uptime matches the clock of Process.getStartUptimeMillis.
     */
    private val lastInputUptime = AtomicLong(0L)

    /** True when user input happened within [QUIET_WINDOW_MS] or the job manager reports busy work. */
    fun isUiBusy(): Boolean {
        val last = lastInputUptime.get()
        // The quiet window is skipped until the first recordInput call.
        if (last != 0L && SystemClock.uptimeMillis() - last < QUIET_WINDOW_MS) return true
        // If the job manager lookup throws, it counts as not busy, so the gates can't block on it.
        return runCatching { UnifiedJobManager.getInstance().isTransitionActive() }.getOrDefault(false)
    }

    /** Mark that user interacted now (any D-pad/touch/motion input). */
    fun recordInput() {
        lastInputUptime.set(SystemClock.uptimeMillis())
    }

    /**
     * Suspend until [isUiBusy] turns false.
     * Bounded by [maxWaitMs] so a continuous scroll can't starve the caller forever.
     */
    suspend fun awaitQuiet(maxWaitMs: Long) {
        if (!isUiBusy()) return
        var waited = 0L
        val step = 100L
        // This polls in 100 ms steps, so the wait can pass maxWaitMs by up to one step: 250 gives
        // three steps, 300 ms.
        while (waited < maxWaitMs && isUiBusy()) {
            delay(step)
            waited += step
        }
    }

    /** Suspend until the startup burst window has elapsed since this process started. */
    suspend fun awaitStartupSettled() {
        val sinceStart = SystemClock.uptimeMillis() - Process.getStartUptimeMillis()
        // For example, 4,500 ms after start this delays 1,500 ms. Past 6 s there is no delay.
        val remaining = (STARTUP_BURST_MS - sinceStart).coerceAtLeast(0L)
        if (remaining > 0) delay(remaining)
        // Then wait up to 2s for the UI to go quiet.
        awaitQuiet(2_000L)
    }

    /**
     * Launch [block] in [scope] once the startup window has elapsed and the UI is quiet,
     * waiting at most [maxQuietWaitMs] for quiet.
     */
    fun launchAfterStartup(scope: CoroutineScope, maxQuietWaitMs: Long, block: suspend () -> Unit): Job =
        scope.launch {
            val sinceStart = SystemClock.uptimeMillis() - Process.getStartUptimeMillis()
            val remaining = STARTUP_BURST_MS - sinceStart
            if (remaining > 0) delay(remaining)
            awaitQuiet(maxQuietWaitMs)
            block()
        }

    private const val POLL_MS = 100L
}
