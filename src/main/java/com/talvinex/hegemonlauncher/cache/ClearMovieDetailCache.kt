package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Clears movie details cache for specific movieId. */
suspend fun clearMovieDetailCache(manager: MovieCacheManager, movieId: String): Unit = withContext(Dispatchers.IO) {
    // Only SQLite is touched; memory and logo entries for this id stay. If the first delete
    // throws, the tv_ delete is skipped.
    try {
        // 1. Clear from SQLite cache
        manager.movieDao.deleteMovie(movieId)
        // Also try with tv_ prefix
        if (!movieId.startsWith("tv_")) {
            // Also deletes the tv_ prefixed row for the same id. Ids that already carry the prefix
            // skip this.
            manager.movieDao.deleteMovie("tv_$movieId")
        }

        AppLogger.i("${manager.logTag}: Cleared SQLite movie details cache: $movieId")
    } catch (e: Exception) {
        AppLogger.e("${manager.logTag}: Error in clearMovieDetailCache($movieId): ${e.message}")
    }
}
