/*
 * Marks one episode of a show as unwatched on Trakt, chosen by the show id, season and episode,
 * and returns whether that worked.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.service.traktservice.syncEpisodeWatchedToTrakt
import com.talvinex.hegemonlauncher.service.traktservice.syncEpisodeUnwatchedToTraktBody

internal class SyncEpisodeUnwatchedAction(private val manager: TraktSyncManager, private val showTmdbId: String, private val season: Int, private val episode: Int) {
    suspend operator fun invoke(): Boolean {
        return try {
            val success = manager.traktService.syncManager.syncEpisodeUnwatchedToTraktBody(showTmdbId, season, episode)
            // Invalidating only on success leaves the cached sync state alone when Trakt rejects
            // the change.
            if (success) manager.invalidateSyncState()
            success
        } catch (e: Exception) {
            AppLogger.e(manager.TAG, "Failed to mark TV episode unwatched: ${e.message}")
            false
        }
    }
}
