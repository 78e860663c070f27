package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.database.toMovie
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.CancellationException

suspend fun MovieCacheManager.getMovieDetails(movieId: String): Movie? {
    val operation = "getMovieDetails($movieId)"

    return try {
        // Try exact match first
        var result = getMovieDao().getMovie(movieId)

        // Same tv_ fallback as getMovieDetailFull.
        if (result == null && !movieId.startsWith("tv_")) {
            // Fall back to the tv_-prefixed ID
            result = getMovieDao().getMovie("tv_$movieId")
        }

        result?.let {
            val age = System.currentTimeMillis() - it.timestamp
            val duration = getDetailsCacheDuration()
            if (age > duration) {
                AppLogger.d(logTag(), "Cached detail expired for $movieId (${age}ms old)")
                // Deletes by the row's own ID, which may be the tv_-prefixed one, so later reads
                // miss the stale row.
                getMovieDao().deleteMovie(it.movieId)
                return null
            }
            it.toMovie()
        }
    } catch (e: CancellationException) {
        // Cancellation propagates; other errors become null.
        throw e
    } catch (e: Exception) {
        AppLogger.e(logTag(), "$operation failed: ${e.message}")
        null
    }
}
