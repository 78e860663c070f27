/*
 * Stores a new logo path for a movie through the cache manager, then tries to reload the cached
 * entry and logs completion. A failure to store the logo is logged and rethrown to the caller. A
 * failure during the reload is swallowed. A failure while logging completion is logged and
 * rethrown.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun MovieRepository.runMovieLogoUpdate(movieId: String, logoPath: String) {
    try {
        cacheManager.updateMovieLogo(movieId, logoPath)
    } catch (e: Exception) {
        AppLogger.e(
            "PERSIST",
            "update_logo_fail",
            mapOf("movieId" to movieId, "message" to e.message)
        )
        // Rethrowing ends the function here, so neither the reload nor the completion log runs
        // after a failed store.
        throw e
    }
    
    try {
        val current: MovieDetail? = getCachedList(movieId)
    } catch (e: Exception) {
        // The logo is already stored; a failed reload is ignored.
    }

    try {
        AppLogger.i(
            "PERSIST",
            "update_logo_done",
            mapOf("movieId" to movieId, "logoPath" to logoPath.take(40))
        )
    } catch (e: Exception) {
        AppLogger.e(
            "PERSIST",
            "update_logo_fail",
            mapOf("movieId" to movieId, "message" to e.message)
        )
        throw e
    }
}
