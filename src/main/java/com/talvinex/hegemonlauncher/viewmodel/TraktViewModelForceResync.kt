package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.TraktHistoryManager
import com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.TraktProgressManager
import com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.TraktSyncManager
import fc.MainLooperTask
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Chained sync sequence (progress → history → episodes) run after a forced resync.
 */
internal suspend fun TraktViewModel.runForceResync(scope: CoroutineScope) {
    // A second call while a resync is running returns at once and leaves its state alone.
    if (resyncInProgress.value) return
    resyncInProgress.value = true
    // Null means no result yet; -1 marks a failed resync.
    lastResyncCount.value = null
    syncMessage.value = null

    try {
        // A failure here goes to the outer handlers, so none of the load phases run.
        val syncCount = syncManager.forceResync()
        val failedPhases = mutableListOf<String>()

        // Each phase is caught on its own so one failure doesn't skip the others; it only changes
        // the success message.
        try {
            progressManager.loadProgressSuspend()
        } catch (e: Exception) {
            failedPhases.add("progress")
        }
        try {
            historyManager.loadWatchHistorySuspend()
        } catch (e: Exception) {
            failedPhases.add("history")
        }
        try {
            historyManager.loadEpisodeHistorySuspend()
        } catch (e: Exception) {
            failedPhases.add("episodes")
        }

        // Prefer the locally counted items; fall back to the count reported by the sync.
        val totalItems = countSyncedItems()
        // A local count of zero or less falls back to syncCount.
        lastResyncCount.value = if (totalItems > 0) totalItems else syncCount

        if (failedPhases.isEmpty()) {
            syncMessage.value = context.getString(R.string.trakt_sync_completed) to false
        } else {
            syncMessage.value = context.getString(R.string.trakt_sync_completed_with_minor_errors) to false
        }
        scope.launch { forceResyncCompletion() }
    } catch (e: UnknownHostException) {
        syncMessage.value = context.getString(R.string.trakt_sync_no_internet) to true
        lastResyncCount.value = -1
    } catch (e: SocketTimeoutException) {
        syncMessage.value = context.getString(R.string.trakt_sync_timeout) to true
        lastResyncCount.value = -1
    } catch (e: MainLooperTask) {
        val code = e.code
        val message = when (code) {
            401, 403 -> context.getString(R.string.trakt_sync_auth_failed)
            429 -> context.getString(R.string.trakt_sync_too_many_requests)
            in 500..599 -> context.getString(R.string.trakt_sync_server_error_code, code)
            else -> context.getString(R.string.trakt_sync_api_error_code, code)
        }
        syncMessage.value = message to true
        lastResyncCount.value = -1
    } catch (e: Exception) {
        // Detail is cut to 50 characters, e.g. a 120-character message keeps its first 50.
        val detail = e.message?.take(50) ?: context.getString(R.string.trakt_sync_unknown_error)
        syncMessage.value = context.getString(R.string.trakt_sync_error_with_detail, detail) to true
        lastResyncCount.value = -1
    } finally {
        // Cleared on every path so later resyncs aren't blocked.
        resyncInProgress.value = false
    }
}
