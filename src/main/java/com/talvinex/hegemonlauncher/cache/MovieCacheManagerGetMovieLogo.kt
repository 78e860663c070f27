package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * NO_LOGO in the cache records a movie known to have no logo. Any cache hit returns without a DB
 * query.
 */
internal suspend fun MovieCacheManager.getMovieLogo(movieId: String): String? {
    var logo = getLogoCache()[movieId]
    if (logo != null) {
        if (logo == NO_LOGO) {
            logo = null
        }
        try {
            val movie = getMovieMemoryCache()[movieId]?.first
            AppLogger.d(TAG, "[WatchNext] Movie $movieId has logoResource = ${movie?.logoPath}")
            AppLogger.d(TAG, "getMovieLogo: $movieId -> ${logo?.takeLast(60)}")
        } catch (e: Exception) {
            // Logging failures do not affect the cached result
        }
        return logo?.takeIf { it.isNotBlank() }
    }
    return try {
        val entity = getMovieDao().getMovie(movieId)
        // An unknown movie is not cached, so each later call queries the DB again.
        if (entity == null) {
            null
        } else {
            logo = entity.logoPath?.takeIf { it.isNotBlank() }
            // A blank or null logo is stored as NO_LOGO.
            getLogoCache()[movieId] = logo ?: NO_LOGO

            try {
                AppLogger.d(TAG, "getMovieLogo (DB): $movieId -> ${logo?.takeLast(60)}")
            } catch (e: Exception) {
                // Logging failures do not affect the result
            }

            logo
        }
    } catch (e: Exception) {
        AppLogger.logException(TAG, e, "MovieCacheManager operation failed")
        null
    }
}
