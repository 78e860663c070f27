package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.database.MovieEntity
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Returns the raw row with no expiry check; lookup errors are logged and become null.
 */
suspend fun MovieCacheManager.getMovieDetailEntity(movieId: String): MovieEntity? {
    return try {
        getMovieDao().getMovie(movieId)
    } catch (e: Exception) {
        AppLogger.e(logTag(), "getMovieDetailEntity failed for $movieId: ${e.message}")
        null
    }
}
