package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * markAsWatched picks whether the season is marked watched or unwatched.
 */
internal class SyncSeasonWatchAction(private val manager: TraktSyncManager, private val showTmdbId: String, private val seasonNumber: Int, private val markAsWatched: Boolean) {
    // Returns 1 when the season was synced, 0 otherwise
    suspend operator fun invoke(): Int {
        return try {
            val success = if (markAsWatched) manager.traktService.syncManager.markSeasonWatched(seasonNumber, showTmdbId) else manager.traktService.syncManager.markSeasonUnwatched(seasonNumber, showTmdbId)
            // A refused request returns before sync state is reset.
            if (!success) return 0
            manager.invalidateSyncState()
            1
        } catch (e: Exception) {
            AppLogger.e(manager.TAG, "Failed to ${if (markAsWatched) "mark" else "unmark"} season $seasonNumber: ${e.message}")
            0
        }
    }
}
