package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Clears expired entries from the SQLite and in-memory movie details caches.
 * Returns the total number of expired entries removed.
 */
suspend fun clearExpiredCaches(manager: MovieCacheManager): Int = withContext(Dispatchers.IO) {
    var expiredCount = 0

    try {
        // Clear expired SQLite cache entries
        val currentTime = System.currentTimeMillis()
        // Cutoff timestamp shared by both stores. With a duration of 3,600,000 ms at time
        // 10,000,000, rows stamped before 6,400,000 are expired.
        val expiredTime = currentTime - manager.detailsCacheDuration

        // Delete entries older than the cache duration from SQLite
        try {
            // Each store has its own try, so a SQLite failure still lets the memory cleanup run.
            // The total counts only the stores that succeeded.
            val deletedCount = manager.movieDao.clearExpiredCache(expiredTime)
            expiredCount += deletedCount
            AppLogger.d("${manager.logTag}: Cleared $deletedCount expired entries older than ${manager.detailsCacheDuration}ms from SQLite movie details cache")
        } catch (e: Exception) {
            AppLogger.e("${manager.logTag}: Error clearing expired SQLite movie details cache: ${e.message}")
        }

        // Clear expired memory cache entries
        try {
            // Keys are collected first so the map is not changed while it is iterated. The strict
            // > keeps an entry that is exactly one duration old.
            val expiredKeys = manager.movieMemoryCache.entries
                .filter { currentTime - it.value.second > manager.detailsCacheDuration }
                .map { it.key }

            for (key in expiredKeys) {
                manager.movieMemoryCache.remove(key)
                // Logo removal errors are ignored so one failure cannot stop the loop.
                try { manager.logoCache.remove(key) } catch (_: Throwable) {}
            }

            expiredCount += expiredKeys.size
            AppLogger.d("${manager.logTag}: Cleared ${expiredKeys.size} expired entries from memory movie details cache")
        } catch (e: Exception) {
            AppLogger.e("${manager.logTag}: Error clearing expired memory movie details cache: ${e.message}")
        }
    } catch (e: Exception) {
        AppLogger.e("${manager.logTag}: Error in clearExpiredCaches: ${e.message}")
    }

    return@withContext expiredCount
}
