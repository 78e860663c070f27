package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive

/**
 * Removes every Trakt playback entry belonging to the given show and clears the matching
 * local episode progress. Returns the number of entries that were cleared.
 */
suspend fun TraktSyncManager.clearTraktPlaybackForShow(
    allPlaybackItems: List<TraktListItem>,
    showTitle: String,
    showTmdbId: String
): Int {
    return try {
        val token = getAccessToken()
        if (token == null || token.isBlank()) {
            AppLogger.d("No Trakt token, skipping playback clear for $showTitle")
            return 0
        }

        // Only episode entries whose show matches the given TMDB id
        val showItems = allPlaybackItems.filter { item ->
            item.type == "episode" && item.show?.ids?.tmdb?.toString() == showTmdbId
        }
        if (showItems.isEmpty()) {
            AppLogger.d("No Trakt playback items found for $showTitle")
            return 0
        }

        AppLogger.d("Found ${showItems.size} Trakt playback items for $showTitle")
        showItems.forEachIndexed { index, item ->
            AppLogger.d("  [$index] S${item.episode?.season}E${item.episode?.number}")
        }

        val episodeDao = MovieDatabase.getDatabase(context).episodeDao()
        var clearedCount = 0
        for (item in showItems) {
            // Checked before each remote call, so on cancellation the count so far is returned and
            // the remaining items are left untouched.
            if (!coroutineContext.isActive) return clearedCount
            // This catch is per item, so one failing entry does not stop the rest of the loop.
            try {
                val episode = item.episode
                // A missing season or number falls back to 0, and that value is also what the
                // local clear is keyed on.
                val season = episode?.season ?: 0
                val number = episode?.number ?: 0
                AppLogger.d("Removing Trakt playback for S${season}E${number}")
                val response = traktApi.deletePlayback("Bearer $token", item.id)
                if (response.isSuccessful) {
                    AppLogger.d("Removed Trakt playback for S${season}E${number}")
                    // Clear the local progress of the same episode
                    try {
                        // An item is counted only when both the Trakt removal and the local clear
                        // succeed, so a local failure leaves the remote entry removed but
                        // uncounted.
                        // Progress goes to 0; the last watched time is kept.
                        val lastWatched = episodeDao.findEpisode(season, number, showTmdbId)?.lastWatchedAt ?: 0L
                        episodeDao.updateProgressDetails(showTmdbId, season, number, 0.0, System.currentTimeMillis(), lastWatched)
                        clearedCount++
                    } catch (e: Exception) {
                        AppLogger.e("Failed to clear local progress for S${season}E${number}")
                    }
                } else {
                    try {
                        // Closing the unread error body frees the underlying connection.
                        response.errorBody()?.close()
                    } catch (e: Exception) {
                        // closing the error body may fail; nothing to do then
                    }
                    AppLogger.e("Failed to remove Trakt playback for S${season}E${number}")
                }
            } catch (e: Exception) {
                AppLogger.e("Error removing Trakt playback item: ${e.message}")
            }
        }

        AppLogger.d("Cleared $clearedCount of ${showItems.size} Trakt playback items for $showTitle")
        clearedCount
    } catch (e: Exception) {
        AppLogger.e("Error clearing Trakt playback for $showTitle: ${e.message}")
        0
    }
}
