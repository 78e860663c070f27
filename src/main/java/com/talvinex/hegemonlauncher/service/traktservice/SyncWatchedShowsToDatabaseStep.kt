package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Fetches TMDB season data for a watched show during the watched shows sync
 */
suspend fun syncWatchedShowsToDatabaseStep(manager: TraktSyncManager, tmdbId: String) {
    val logger = AppLogger
    try {
        val tmdbService = MovieService(manager.context).tvShowService
        tmdbService.getSeasons(tmdbId)
        logger.d(manager.tag, "  Fetched seasons from TMDB for show $tmdbId")
    } catch (e: Exception) {
        // The error is logged and not rethrown, so the caller's loop over shows carries on.
        logger.e(manager.tag, "  Error syncing watched show to database: ${e.message}", e)
    }
}
