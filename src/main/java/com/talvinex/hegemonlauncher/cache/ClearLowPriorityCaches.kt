/*
 * Frees space on the IO dispatcher in two independent steps: it overwrites three fixed user lists
 * in manager.slm with empty lists, then trims manager.movieMemoryCache to 500 entries by dropping
 * those with the oldest timestamps, along with their logoCache entries. Each step has its own
 * try/catch, so a failure in one list or in the trim does not stop the rest. The returned count
 * adds one per list saved plus the number of movie entries removed.
 */
package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Clears low-priority caches.
 * This includes user lists, favorites, watch later and the oldest in-memory movie details entries.
 * Returns the number of entries cleared.
 */
suspend fun clearLowPriorityCaches(manager: MovieCacheManager): Int = withContext(Dispatchers.IO) {
    var clearedEntries = 0
    try {
        // Clear user-specific data
        val lowPriorityLists = listOf(
            "user_lists",
            "user_favorites",
            "user_watch_later"
        )

        for (listId in lowPriorityLists) {
            try {
                manager.slm.save(listId, null, emptyList())
                // Counts the list itself, not the items it held.
                clearedEntries++
                AppLogger.d("${manager.logTag}: Cleared low priority list: $listId")
            } catch (e: Exception) {
                AppLogger.e("${manager.logTag}: Error clearing low priority list $listId: ${e.message}")
            }
        }

        // Clear oldest entries from memory movie details cache
        try {
            val initialSize = manager.movieMemoryCache.size
            val maxSize = 500

            if (initialSize > maxSize) {
                // Sorted oldest first by the Pair's second value; with 520 entries, the 20
                // earliest are removed and 500 remain.
                val sortedEntries = manager.movieMemoryCache.entries
                    .sortedBy { it.value.second }
                    .take(initialSize - maxSize)

                val removedKeys = sortedEntries.map { it.key }
                for (key in removedKeys) {
                    manager.movieMemoryCache.remove(key)
                    try { manager.logoCache.remove(key) } catch (_: Throwable) {}
                }

                clearedEntries += removedKeys.size
                AppLogger.d("${manager.logTag}: Cleared ${removedKeys.size} old movie entries from memory movie details cache")
            } else {
                AppLogger.d("${manager.logTag}: In-memory movie details cache within normal size limits")
            }
        } catch (e: Exception) {
            AppLogger.e("${manager.logTag}: Error clearing low priority in-memory movie details cache: ${e.message}")
        }
    } catch (e: Exception) {
        AppLogger.e("${manager.logTag}: Error in clearLowPriorityCaches: ${e.message}")
    }
    return@withContext clearedEntries
}
