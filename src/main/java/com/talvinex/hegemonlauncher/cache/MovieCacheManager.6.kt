package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.slm.SmartListManager
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

/**
 * Cache cleanup, row page loading and episode progress storage. Row ids carry a "row_" prefix when
 * mapped to storage keys.
 */
class MovieCacheManager(
    private val slm: SmartListManager
) {
    companion object {
        @Volatile
        private var INSTANCE: MovieCacheManager? = null
    }

    private val TAG = "MovieCacheManager"

    private val _movieUpdates = MutableSharedFlow<String>()

    /**
     * Returns the number of entries freed, or 0 if any step throws.
     */
    suspend fun smartCleanup(level: Int = 2): Int {
        return try {
            var totalFreed = 0
            
            val s = level
            // Levels other than 1, 2 and 3 clear nothing and return 0.
            if (s == 1) {
                // Level 1: wipe only expired caches
                totalFreed += clearExpiredCaches()
            } else if (s == 2) {
                // Level 2: wipe expired + old (> 7 days)
                val expiredFreed = clearExpiredCaches()
                // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms.
                val oldFreed = clearOldCaches(7 * 24 * 60 * 60 * 1000L) // 7 days
                totalFreed += (expiredFreed + oldFreed)
            } else if (s == 3) {
                // Level 3: wipe expired + old (> 24 hours) + low priority
                val expiredFreed = clearExpiredCaches()
                // 24 * 60 * 60 * 1000 = 86,400,000 ms.
                val oldFreed = clearOldCaches(24 * 60 * 60 * 1000L) // 24 hours
                val lowFreed = clearLowPriorityCaches()
                totalFreed += (expiredFreed + oldFreed + lowFreed)
            }

            AppLogger.d(TAG, "Smart cleanup level $level freed $totalFreed entries")
            totalFreed
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error during smart cleanup: ${e.message}")
            0
        }
    }

    /**
     * Publishes each given id on the movie update flow.
     */
    fun removeMovieUpdates(updates: ArrayList<String>) {
        updates.forEach { 
             try { _movieUpdates.tryEmit(it) } catch (e: Exception) { }
        }
        AppLogger.d(TAG, "Removed ${updates.size} movie updates")
    }

    /**
     * Store Trakt list metadata as "hash|updatedAt|mediaCount"
     */
    fun saveTraktListMeta(listId: String, mediaCount: Int, updatedAt: Long, hash: String) {
        try {
            // For example, hash "h1", updatedAt 5000 and mediaCount 12 give "h1|5000|12", stored
            // once per list id.
            val value = "$hash|$updatedAt|$mediaCount"
            metadataPrefs.edit().putString("trakt_list_meta_$listId", value).apply()
            AppLogger.d(TAG, "Saved Trakt list meta for list $listId: $hash/$updatedAt/$mediaCount")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error saving Trakt list meta for $listId: ${e.message}")
        }
    }

    /**
     * Resolves the row's storage key from its row meta list (up to 6 tries, 80 ms apart)
     * and loads the page through the repository. Returns an empty list on failure.
     */
    suspend fun ensurePageForRowViaCache(
        rowId: String,
        offset: Int,
        repository: MovieRepository
    ): List<Any> {
        try {
            var actualKey = rowId
            // Resolve storage list key first
            try {
                if (rowId.startsWith("row_")) {
                    // For example, "row_42" gives "row_meta_42".
                    val metaKey = "row_meta_${rowId.substring("row_".length)}"
                    var meta: List<String>? = null
                    repeat(6) { attempt ->
                        meta = try { slm.getItems(metaKey) } catch (e: Exception) { null }
                        val items = meta
                        if (items != null && items.isNotEmpty()) {
                            // The last entry of the meta list, trimmed, becomes the storage key.
                            actualKey = items.last().trim()
                            AppLogger.d(TAG, "Resolved $rowId to $actualKey")
                            return@repeat
                        }
                        AppLogger.d(TAG, "No row meta for $rowId yet (attempt ${attempt + 1})")
                        // Waits 80 ms after each empty try, so six empty tries wait 480 ms in all.
                        try { delay(80) } catch (e: Exception) { }
                    }
                    // With no meta found, rowId itself stays the key.
                    if (meta.isNullOrEmpty()) {
                        AppLogger.w(TAG, "No row meta found for $rowId, using it as key")
                    }
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error resolving key for $rowId: ${e.message}")
            }

            // The last six hex digits of nanoTime only tag this request's log lines and are not
            // guaranteed unique.
            val requestId = java.lang.Long.toHexString(System.nanoTime()).takeLast(6)
            val startedAt = System.currentTimeMillis()
            AppLogger.d(TAG, "[$requestId] Loading page for $actualKey at $startedAt")
            return repository.ensurePageForRow(actualKey, offset = 0, limit = offset, forceRepopulate = false, forceRefresh = false)
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error ensuring page for $rowId: ${e.message}")
            return emptyList()
        }
    }

    /**
     * Clears all caches of the row on the cache dispatcher. Returns false on failure.
     */
    suspend fun forceCleanAllCachesForRow(rowId: String): Boolean {
        return try {
            // For example, "42" gives "row_42".
            val rowKey = "row_$rowId"
            withContext(AppDispatchers.io) {
                forceCleanRowCaches(rowKey, rowId)
            }
            true
        } catch (e: Exception) {
            AppLogger.e(TAG, "forceCleanAllCachesForRow failed for $rowId: ${e.message}")
            false
        }
    }

    // --- Episode Progress Tracking ---

    /**
     * Update episode watch progress in the cache.
     * @param seriesId Series id
     * @param seasonNumber Season number
     * @param episodeNumber Episode number
     * @param progressSeconds Current position in seconds
     */
    suspend fun updateEpisodeProgress(seriesId: String, seasonNumber: Int, episodeNumber: Int, progressSeconds: Float) {
        withContext(AppDispatchers.io) {
            try {
                // For example, "s1", season 2, episode 5 gives "episode_progress_s1_2_5". Progress
                // and timestamp go under this key with suffixes.
                val key = "episode_progress_${seriesId}_${seasonNumber}_$episodeNumber"
                val updatedAt = System.currentTimeMillis()
                
                // apply() writes in the background, so a failed disk write is not reported here.
                metadataPrefs.edit()
                    .putFloat("${key}_progress", progressSeconds)
                    .putLong("${key}_updated_at", updatedAt)
                    .apply()
                
                AppLogger.d(TAG, "Updated progress for $seriesId S${seasonNumber}E${episodeNumber}: ${progressSeconds}s")
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error updating episode progress: ${e.message}")
            }
        }
    }

}
