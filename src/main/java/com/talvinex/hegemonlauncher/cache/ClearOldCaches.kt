/*
 * Drops in-memory movie detail entries whose stored timestamp is older than now minus the given
 * age, and removes the matching logoCache entry for each key, on the IO dispatcher. Keys are
 * collected into a list first and removed afterwards, so the map is not changed while its entries
 * are being filtered. If an error occurs before the count is assigned, it is logged and 0 is
 * returned.
 */
package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Clears in-memory cache entries older than the given age.
 * Returns the number of entries cleared.
 */
suspend fun clearOldCaches(manager: MovieCacheManager, ageThresholdMs: Long): Int = withContext(Dispatchers.IO) {
    var totalClearedEntries = 0
    try {
        val currentTime = System.currentTimeMillis()

        // Clean in-memory movie details cache
        try {
            // The comparison below is strict: with now at 10,000 and an age of 3,000, an entry
            // stamped 7,000 is kept and one stamped 6,999 is removed.
            val expirationTime = currentTime - ageThresholdMs

            // Remove entries older than expiration time
            val expiredKeys = manager.movieMemoryCache.entries
                .filter { it.value.second < expirationTime }
                .map { it.key }

            for (key in expiredKeys) {
                manager.movieMemoryCache.remove(key)
                try { manager.logoCache.remove(key) } catch (_: Throwable) {}
            }

            totalClearedEntries = expiredKeys.size
            AppLogger.i("${manager.logTag}: Cleared ${expiredKeys.size} old entries from in-memory movie details cache")
        } catch (e: Exception) {
            AppLogger.e("${manager.logTag}: Error cleaning old entries from in-memory movie details cache: ${e.message}")
        }
    } catch (e: Exception) {
        AppLogger.e("${manager.logTag}: Error in clearOldCaches: ${e.message}")
    }
    totalClearedEntries
}
