/*
 * Turns three kinds of triggers into TraktProgressSyncJob submissions to UnifiedJobManager, each
 * tagged with its own fragment id. Playback events and user actions are first debounced and then
 * throttled by their own timestamps. syncIfCooldownElapsed checks lastSyncTs, which every
 * submission stamps. So a debounced submission also restarts the home-screen cooldown, but a
 * home-screen sync leaves both event cooldowns untouched.
 */
package com.talvinex.hegemonlauncher.jobs.managers

import android.content.Context
import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager
import com.talvinex.hegemonlauncher.jobs.types.TraktProgressSyncJob
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TraktSyncManager(
    private val traktViewModel: TraktViewModel,
    private val scope: CoroutineScope,
    private val context: Context?
) {
    @Volatile private var lastSyncTs: Long = 0L
    @Volatile private var lastPlaybackEventSyncTs: Long = 0L
    @Volatile private var lastUserActionSyncTs: Long = 0L
    /**
     * Reassigned on each trigger so the next trigger can cancel a coroutine that is still waiting
     * out its debounce.
     */
    private var pendingPlaybackEventJob: Job? = null
    private var pendingUserActionJob: Job? = null

    companion object {
        const val SYNC_COOLDOWN_MS: Long = 20_000L
        /**
         * Allows one playback-triggered sync every five minutes, while user actions allow one
         * every two minutes.
         */
        const val PLAYBACK_EVENT_COOLDOWN_MS: Long = 300_000L
        const val USER_ACTION_COOLDOWN_MS: Long = 120_000L
        private const val PLAYBACK_EVENT_DEBOUNCE_MS: Long = 5_000L
        private const val USER_ACTION_DEBOUNCE_MS: Long = 3_000L
        const val DEFAULT_SYNC_INTERVAL_MINUTES: Long = 5L
        const val FAST_SYNC_INTERVAL_MINUTES: Long = 2L
        const val SLOW_SYNC_INTERVAL_MINUTES: Long = 10L
    }

    private val TAG = "TraktSyncManager"

    /**
     * A submitSyncJob coroutine that has already launched runs in scope on its own, not inside
     * these jobs, so this call does not cancel it.
     */
    fun cancelPendingJobs() {
        AppLogger.d(TAG, "Cancelling pending Trakt sync jobs")
        pendingUserActionJob?.cancel()
        pendingPlaybackEventJob?.cancel()
    }

    fun submitSyncJob(fragmentId: String) {
        lastSyncTs = System.currentTimeMillis()
        AppLogger.i(TAG, "Submitting Trakt progress sync job: $fragmentId")
        scope.launch {
            try {
                // With no Context the coroutine ends without scheduling or logging, after
                // lastSyncTs has already been stamped.
                val ctx = context ?: return@launch
                UnifiedJobManager.getInstance().scheduleJob(
                    TraktProgressSyncJob(traktViewModel, ctx, fragmentId)
                )
            } catch (e: Exception) {
                AppLogger.e(TAG, "Failed to submit Trakt sync job: ${e.message}")
            }
        }
    }

    fun triggerSyncAfterPlaybackEvent(reason: String) {
        // Cancelling restarts the 5-second debounce, so a burst yields a single check after the
        // last event. For example, events at 0s, 2s and 4s lead only to the check at 9s.
        pendingPlaybackEventJob?.cancel()
        pendingPlaybackEventJob = scope.launch {
            // Debounce before checking the cooldown
            delay(PLAYBACK_EVENT_DEBOUNCE_MS)
            val currentTs = System.currentTimeMillis()
            val elapsed = currentTs - lastPlaybackEventSyncTs
            // Example: with the last sync stamped at 100,000 ms and a check at 250,000 ms, 150,000
            // ms have elapsed. That is under 300,000, so the code logs 150s remaining and returns.
            if (elapsed < PLAYBACK_EVENT_COOLDOWN_MS) {
                AppLogger.d(TAG, "Playback-event Trakt sync throttled (${(PLAYBACK_EVENT_COOLDOWN_MS - elapsed) / 1_000}s remaining), reason=$reason")
                return@launch
            }
            // Stamped only when a submission goes ahead, so throttled checks do not extend the
            // cooldown.
            lastPlaybackEventSyncTs = currentTs
            submitSyncJob("trakt_sync_playback_event")
            AppLogger.i(TAG, "Playback-event Trakt sync submitted, reason=$reason")
        }
    }

    fun triggerSyncAfterUserAction(reason: String) {
        // Uses its own job and a 3-second debounce, so user actions and playback events never
        // cancel each other.
        pendingUserActionJob?.cancel()
        pendingUserActionJob = scope.launch {
            // Debounce before checking the cooldown
            delay(USER_ACTION_DEBOUNCE_MS)
            val currentTs = System.currentTimeMillis()
            val elapsed = currentTs - lastUserActionSyncTs
            if (elapsed < USER_ACTION_COOLDOWN_MS) {
                AppLogger.d(TAG, "User-action Trakt sync throttled (${(USER_ACTION_COOLDOWN_MS - elapsed) / 1_000}s remaining), reason=$reason")
                return@launch
            }
            lastUserActionSyncTs = currentTs
            submitSyncJob("trakt_sync_user_action")
            AppLogger.i(TAG, "User-action Trakt sync submitted, reason=$reason")
        }
    }

    /**
     * lastSyncTs is stamped by every submission, including the playback and user-action paths.
     */
    fun syncIfCooldownElapsed() {
        val timeSinceLastSync = System.currentTimeMillis() - lastSyncTs
        if (timeSinceLastSync < SYNC_COOLDOWN_MS) {
            val remainingCooldown = (SYNC_COOLDOWN_MS - timeSinceLastSync) / 1_000L
            AppLogger.d(TAG, "Sync throttled - cooldown active (${remainingCooldown}s remaining)")
            return
        }
        submitSyncJob("trakt_sync_homescreen")
    }
}
