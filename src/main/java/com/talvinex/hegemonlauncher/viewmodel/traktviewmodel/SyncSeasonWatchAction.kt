/*
 * Marks or unmarks a whole season of a show on Trakt, using markAsWatched to pick the direction,
 * and reports the result as 1 or 0.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.service.traktservice.syncSeasonUnwatchedToTrakt
import com.talvinex.hegemonlauncher.service.traktservice.syncSeasonWatchedToTrakt

internal class SyncSeasonWatchAction(private val manager: TraktSyncManager, private val showTmdbId: String, private val seasonNumber: Int, private val markAsWatched: Boolean) {
    // Returns 1 when the season was synced, 0 otherwise
    suspend operator fun invoke(): Int {
        return try {
            // Both helpers take the season number first, then the sync manager, then the show id.
            val success = if (markAsWatched) syncSeasonWatchedToTrakt(seasonNumber, manager.traktService.syncManager, showTmdbId) else syncSeasonUnwatchedToTrakt(seasonNumber, manager.traktService.syncManager, showTmdbId)
            if (!success) return 0
            // This runs only after a successful call, because a false result already returned 0.
            manager.invalidateSyncState()
            1
        } catch (e: Exception) {
            // The log says mark or unmark to match the chosen direction.
            AppLogger.e(manager.TAG, "Failed to ${if (markAsWatched) "mark" else "unmark"} season $seasonNumber: ${e.message}")
            0
        }
    }
}
