package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.database.toMovie
import com.talvinex.hegemonlauncher.database.toMovieDetail
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.CancellationException

suspend fun MovieCacheManager.getMovieDetailFull(movieId: String): MovieDetail? {
    val operation = "getMovieDetailFull($movieId)"

    return try {
        // Try with the given ID first
        var result = getMovieDao().getMovieWithDetails(movieId)

        // Unprefixed IDs may be stored under tv_; already-prefixed IDs get no second lookup.
        if (result == null && !movieId.startsWith("tv_")) {
            // Fall back to the tv_-prefixed ID
            val prefixedId = "tv_$movieId"
            result = getMovieDao().getMovieWithDetails(prefixedId)
        }

        result?.let {
            val age = System.currentTimeMillis() - it.first.timestamp
            // Expired rows stay in the database here; this return exits the whole function, not
            // just let.
            if (age > getDetailsCacheDuration()) {
                AppLogger.d(logTag(), "Cached detail expired for $movieId (${age}ms old)")
                return null
            }
            try {
                it.first.toMovieDetail(it.second)
            } catch (e: Exception) {
                AppLogger.e(logTag(), "toMovieDetail failed: ${e.message}")
                // Return minimal MovieDetail
                MovieDetail(
                    movie = it.first.toMovie(),
                    cast = emptyList(),
                    crew = emptyList(),
                    videos = "",
                    budget = 0,
                    revenue = 0,
                    keywords = "",
                    genreObjects = emptyList(),
                    similar = "",
                    collection = null,
                    isSeries = false
                )
            }
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation is not swallowed as a cache miss.
        throw e
    } catch (e: Exception) {
        AppLogger.e(logTag(), "$operation failed: ${e.message}")
        null
    }
}
