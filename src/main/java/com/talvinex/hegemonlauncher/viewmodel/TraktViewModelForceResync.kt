/*
 * Runs a forced Trakt resync, then reloads progress, watch history and episode history, and
 * publishes an item count and a message paired with an error flag. A guard flag stops overlapping
 * runs and is cleared in the finally block on every exit. A failed reload is only recorded by
 * phase name and downgrades the success message. A failure in the resync call itself maps network,
 * timeout, HTTP and other errors to an error message and a count of -1.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.TraktHistoryManager
import com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.TraktProgressManager
import com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.TraktSyncManager
import com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.forceResync
import retrofit2.HttpException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Chained sync sequence (progress → history → episodes) run after a forced resync.
 */
internal suspend fun TraktViewModel.runForceResync(scope: CoroutineScope) {
    // The flag is read and then set, so a second call made while a run is active returns at once.
    if (_isResyncInProgress.value) return
    _isResyncInProgress.value = true
    // Clears the last result so observers see no stale count or message during the run.
    _lastResyncCount.value = null
    _syncMessage.value = null

    try {
        val syncCount = syncManager.forceResync()
        val failedPhases = mutableListOf<String>()

        try {
            progressManager.loadProgressSuspend()
        } catch (e: Exception) {
            // Cancellation is rethrown so it ends the coroutine instead of being counted as a
            // failed phase.
            if (e is CancellationException) throw e
            failedPhases.add("progress")
        }
        try {
            historyManager.loadWatchHistorySuspend()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            failedPhases.add("history")
        }
        try {
            historyManager.loadEpisodeHistorySuspend()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            failedPhases.add("episodes")
        }

        // Prefer the locally counted items; fall back to the count reported by the sync.
        val totalItems = countSyncedItems()
        // If the local count is 0 and the sync reported 12, the published count is 12.
        _lastResyncCount.value = if (totalItems > 0) totalItems else syncCount

        if (failedPhases.isEmpty()) {
            _syncMessage.value = context.getString(R.string.trakt_sync_completed) to false
        } else {
            _syncMessage.value = context.getString(R.string.trakt_sync_completed_with_minor_errors) to false
        }
        // The delay is launched on the given scope rather than awaited, so the guard flag clears
        // without waiting for it.
        scope.launch { forceResyncDelay(this@runForceResync) }
    } catch (e: UnknownHostException) {
        _syncMessage.value = context.getString(R.string.trakt_sync_no_internet) to true
        // -1 marks a failed run, unlike null, which means no result yet.
        _lastResyncCount.value = -1
    } catch (e: SocketTimeoutException) {
        _syncMessage.value = context.getString(R.string.trakt_sync_timeout) to true
        _lastResyncCount.value = -1
    } catch (e: HttpException) {
        val code = e.code()
        // For example, code 503 falls in 500..599 and gives the server-error message with 503
        // filled in.
        val message = when (code) {
            401, 403 -> context.getString(R.string.trakt_sync_auth_failed)
            429 -> context.getString(R.string.trakt_sync_too_many_requests)
            in 500..599 -> context.getString(R.string.trakt_sync_server_error_code, code)
            else -> context.getString(R.string.trakt_sync_api_error_code, code)
        }
        _syncMessage.value = message to true
        _lastResyncCount.value = -1
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        // Keeps at most the first 50 characters of the exception message; a null message uses the
        // unknown-error text.
        val detail = e.message?.take(50) ?: context.getString(R.string.trakt_sync_unknown_error)
        _syncMessage.value = context.getString(R.string.trakt_sync_error_with_detail, detail) to true
        _lastResyncCount.value = -1
    } finally {
        _isResyncInProgress.value = false
    }
}
