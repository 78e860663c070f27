package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Reports the spotlight movie IDs as the "spotlight"/"MOVIE" list.
 */
internal suspend fun saveSpotlightMoviesReportLambda(manager: MovieCacheManager, spotlightMovieIds: List<String>) {
    // This runs even for an empty ID list, and the log then shows 0 movies.
    manager.slm.reportListUpdate("spotlight", "MOVIE", spotlightMovieIds)
    val logoCacheTag = manager.logTag
    AppLogger.d(logoCacheTag, "✓ Spotlight storage update reported: ${spotlightMovieIds.size} movies")
}
