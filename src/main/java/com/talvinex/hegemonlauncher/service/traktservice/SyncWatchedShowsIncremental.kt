/*
 * Walks the first page of the user's show history to find shows watched since a stored marker
 * show. Entries ahead of the marker are collected as "tv_"-prefixed TMDB ids. Once the marker is
 * reached, those ids are batch-marked WATCHED in the database and then pushed to the movie and
 * home-screen caches by finishIncremental. A result of -1 means the marker was not on that page,
 * so a deeper sync is needed. A result of 0 covers no marker, no history, nothing new, or a
 * non-cancellation error.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.model.WatchStatus
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.coroutines.cancellation.CancellationException

/**
 * Incrementally syncs watched shows from Trakt.
 */
suspend fun syncWatchedShowsIncremental(manager: TraktSyncManager, limit: Int, markerShowId: String?): Int {
    val logger = AppLogger
    try {
        // Without a marker there is no point to stop at, so no history is fetched.
        if (markerShowId.isNullOrEmpty()) {
            logger.d(manager.tag, "No marker show for incremental show sync")
            return 0
        }
        logger.d(manager.tag, "Starting incremental show sync")
        val recentShows = manager.getWatchedHistory("shows", limit, page = 1, includeTotal = false)
        if (recentShows.isEmpty()) {
            logger.d(manager.tag, "No recent show history")
            return 0
        }

        val showsToUpdate = mutableListOf<String>()
        for (item in recentShows) {
            // The marker is matched on the Trakt id, while the stored ids are built from the TMDB
            // id; a show with no Trakt id becomes an empty string and cannot match.
            val showIdStr = item.show?.ids?.trakt?.toString() ?: ""
            if (showIdStr == markerShowId) {
                logger.d(manager.tag, "Reconnected to unupdated show history. Stopping push.")
                if (showsToUpdate.isEmpty()) {
                    logger.d(manager.tag, "No new shows since marker")
                    return 0
                }
                logger.d(manager.tag, "Updating ${showsToUpdate.size} shows to WATCHED")
                val database = MovieDatabase.getDatabase(manager.context)
                val movieDao = database.movieDao()
                val updatedCount = movieDao.batchUpdateWatchStatus(showsToUpdate)
                // Example: Trakt ids [5, 9, 3] with marker 9 collect only show 5, so the count
                // returned is its update result.
                return finishIncremental(manager, showsToUpdate, updatedCount)
            }
            val show = item.show
            val tmdbId = show?.ids?.tmdb
            if (tmdbId != null) showsToUpdate.add("tv_$tmdbId")
        }
        logger.d(manager.tag, "Marker show not found in recent ${limit}. Deep sync needed.")
        return -1
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        logger.e(manager.tag, "Error in incremental show sync: ${e.message}")
        // Errors give 0 here rather than -1, so they read the same as having no new shows.
        return 0
    }
}

private suspend fun finishIncremental(manager: TraktSyncManager, ids: List<String>, count: Int): Int {
    try {
        // Cache errors are only logged, and the database count is still returned.
        MovieCacheManager.getInstance(manager.context).markWatched(ids.toSet())
        HomeScreenCompositionCache.getOrCreate()
            .updateWatchStatus(ids.toSet(), WatchStatus.WATCHED)
    } catch (e: Exception) {
        AppLogger.w(manager.tag, "Error updating caches for watched shows: ${e.message}")
    }
    return count
}
