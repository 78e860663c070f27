package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * markAsWatched picks whether the season is marked watched or unwatched.
 */
internal class SyncSeasonWatchAction(private val manager: TraktSyncManager, private val showTmdbId: String, private val seasonNumber: Int, private val markAsWatched: Boolean) {
    // Returns 1 when the season was synced, 0 otherwise
    suspend operator fun invoke(): Int {
        return try {
            val success = if (markAsWatched) TraktSyncManager.getTraktService(manager).syncManager.markSeasonWatched(seasonNumber, showTmdbId) else TraktSyncManager.getTraktService(manager).syncManager.markSeasonUnwatched(seasonNumber, showTmdbId)
            // A refused request returns before sync state is reset.
            if (!success) return 0
            TraktSyncManager.invalidateSyncState(manager)
            1
        } catch (e: Exception) {
            AppLogger.e(TraktSyncManager.getTag(manager), "Failed to ${if (markAsWatched) "mark" else "unmark"} season $seasonNumber: ${e.message}")
            0
        }
    }
}
