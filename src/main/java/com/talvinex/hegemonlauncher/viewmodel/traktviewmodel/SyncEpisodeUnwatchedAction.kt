package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import com.talvinex.hegemonlauncher.util.AppLogger

internal class SyncEpisodeUnwatchedAction(private val manager: TraktSyncManager, private val showTmdbId: String, private val season: Int, private val episode: Int) {
    suspend operator fun invoke(): Boolean {
        return try {
            val success = manager.traktService.syncManager.markEpisodeUnwatched(season, episode, showTmdbId)
            // Sync state is reset only when the request succeeds. A thrown exception is logged and
            // returned as false, like a refused request.
            if (success) manager.invalidateSyncState()
            success
        } catch (e: Exception) {
            AppLogger.e(manager.TAG, "Failed to mark TV episode unwatched: ${e.message}")
            false
        }
    }
}
