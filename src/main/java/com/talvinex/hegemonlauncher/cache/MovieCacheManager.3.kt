package com.talvinex.hegemonlauncher.cache

import android.content.Context
import com.talvinex.hegemonlauncher.slm.SmartListManager
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.slm.SqlSmartListManager
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

/**
 * Process-wide singleton; all callers share one instance and its slm field.
 */
class MovieCacheManager private constructor(private val context: Context) {

    private val TAG = "MovieCacheManager"

    private val slm: SmartListManager = SmartListManagerProvider.getInstance()

    companion object {
        private const val MAX_ITEMS = 1000

        @Volatile
        private var INSTANCE: MovieCacheManager? = null

        fun getInstance(context: Context): MovieCacheManager {
            return INSTANCE ?: synchronized(this) {
                // Double-checked locking on the @Volatile field. Only the application context is
                // kept, so a passed Activity is never held.
                INSTANCE ?: MovieCacheManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }
    /**
     * Cleanup orphaned metadata that isn't referenced by any list
     */
    suspend fun cleanupOrphanedMetadata(validMediaIds: Set<String>) = withContext(AppDispatchers.IO) {
    }

    /**
     * Save a movie list to SLM under a cacheId, merging it with the items already stored.
     * Errors are logged and rethrown.
     */
    suspend fun saveMovieListWithCacheIdAndWait(listName: String, movieIds: List<String>, cacheId: String) {
        // Cap input to MAX_ITEMS for safety
        val prefixedMovieIds = prefixTvIds(movieIds).let {
            // Keeps the first MAX_ITEMS in input order and drops the rest.
            if (it.size > MAX_ITEMS){
                AppLogger.w(TAG, "Received ${it.size} items, capping to $MAX_ITEMS")
                it.take(MAX_ITEMS)
            } else {
                it
            }
        }

        try {
            // Merge with existing items so new results are appended instead of replacing them.
            var existingItems: List<String>? = null
            // Any read failure is treated as "no existing items", so the merge falls back to the
            // new list alone.
            try { existingItems = slm.getItems(listName) } catch (e: Exception) { /* first write - no existing items */ }
            val mergedItems = run mergeBlock@ {
                try {
                    val safeExisting = existingItems ?: emptyList()
                    // With nothing stored, the new list is used as is, including any duplicates it
                    // contains.
                    if (safeExisting.isEmpty()) return@mergeBlock prefixedMovieIds
                    val combined = safeExisting.toMutableList()
                    for (item in prefixedMovieIds) {
                        // Existing order is kept and only unseen items are appended. This also
                        // removes duplicates within the new list. For example, stored [a, b] plus
                        // new [b, c, c] gives [a, b, c].
                        if (!combined.contains(item)) combined.add(item)
                    }
                    // Trimming keeps the head, so once MAX_ITEMS items are stored, newly appended
                    // items are the ones cut off.
                    if (combined.size > MAX_ITEMS) combined.subList(0, MAX_ITEMS) else combined
                } catch (e: Exception) {
                    AppLogger.w(TAG, "Merge failed for $listName, using prefixed IDs only: ${e.message}")
                    prefixedMovieIds
                }
            }

            // Save to DB for thumbnail preparation first (uses the original fetch items)
            try {
                AppLogger.d("MovieCacheManager", "Saving authoritative ordered items for $cacheId to DB: ${movieIds.size}")
                withContext(AppDispatchers.dbWrite) {
                    // Uses the raw, unprefixed and uncapped movieIds, not the merged list. A
                    // failure here is only logged and does not stop the list write.
                    prepareThumbnails(movieIds)
                }
                AppLogger.d(TAG, "Saved authoritative items for $cacheId: ${movieIds.size}")
            } catch (e: Exception) {
                AppLogger.e(TAG, "Failed to save authoritative items for $cacheId", e)
            }

            // Skip the write when the stored list already holds the merged items
            val currentItems = try { slm.getItems(listName) } catch (e: Exception) { null }
            try {
                // List equality is order-sensitive. If the read failed, currentItems is null and
                // the write goes ahead.
                if (currentItems != null && currentItems == mergedItems) {
                    AppLogger.d(TAG, "⏭️ SKIP: Raw SLM list '$listName' already contains ${mergedItems.size} merged items, no update needed")
                    // Returning here also skips notifyListsChanged, so listeners are notified only
                    // when the list was actually written.
                    return
                }
            } catch (e: Exception) {
                AppLogger.w(TAG, "Failed to compare current items for $listName: ${e.message}")
            }

            try {
                AppLogger.d(TAG, "Saving ${mergedItems.size} merged items to '$listName'")
                withContext(AppDispatchers.IO) {
                    slm.replaceCanonical(cacheId, "MOVIE", mergedItems, listName)
                }
                AppLogger.d(TAG, "Saved merged items to '$listName'")

                try {
                    val currentManager = SmartListManagerProvider.getInstance()
                    // The manager is looked up again instead of using slm. Only a
                    // SqlSmartListManager gets a change notification, and a failure here does not
                    // fail the save.
                    if (currentManager is SqlSmartListManager) {
                        currentManager.notifyListsChanged()
                    }
                } catch (e: Exception) {
                    AppLogger.w(TAG, "Failed to notify list change: ${e.message}")
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error saving merged list '$listName'", e)
                // The rethrow reaches the outer catch, which logs the error a second time before
                // passing it to the caller.
                throw e
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error saving movie list", e)
            throw e
        }
    }



    /**
     * Clear all cached data.
     */
    suspend fun clearAllCache() = withContext(AppDispatchers.IO) {
        try {
            slm.clearPrefix("")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error clearing all cache", e)
        }
    }

    /**
     * Save movie logo URL to SLM
     */
    suspend fun saveMovieLogo(movieId: String, logoUrl: String) = withContext(AppDispatchers.IO) {
        try {
            val logoKey = "logo_$movieId"
            slm.saveMetadata(logoKey, "MOVIE", SmartMetadata(movieId, "MOVIE", logoUrl, ""))
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error saving movie logo", e)
        }
    }



    fun clearTraktListMeta() {
        try {
            val editor = getMetadataPrefs().edit()
            // Keys are read from a snapshot of all entries and removed through one editor. apply()
            // writes asynchronously.
            getMetadataPrefs().all.keys.filter { it.startsWith("trakt_list_meta_") }.forEach { editor.remove(it) }
            editor.apply()
            AppLogger.d(TAG, "Cleared Trakt list metadata")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error clearing Trakt list metadata", e)
        }
    }

    /**
     * Save IDs of movies in progress to SLM
     */
    suspend fun saveMoviesInProgress(movieIds: ArrayList<String>) {
        var prefixedMovieIds: List<String> = prefixTvIds(movieIds)
        if (prefixedMovieIds.size > MAX_ITEMS) {
            prefixedMovieIds = prefixedMovieIds.take(MAX_ITEMS)
        }
        try {
            withContext(AppDispatchers.dbWrite) {
                AppLogger.d(TAG, "Saving ${prefixedMovieIds.size} of ${movieIds.size} movies in progress")
                slm.saveList("trakt_in_progress", "MOVIE", ArrayList(prefixedMovieIds))
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to save movies in progress", e)
        }
    }

    /**
     * Clear expired cache
     */
    suspend fun clearExpiredCache() = withContext(AppDispatchers.IO) {
        try {
            slm.cleanupExpired()
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error clearing expired cache", e)
        }
    }

    /**
     * Save the list of currently playing movies (Now Playing)
     */
    suspend fun saveNowPlayingMovies(movieIds: List<String>) {
        AppLogger.d(TAG, "Saving Now Playing list: ${movieIds.size} items")
        saveListCanonical("now_playing", "MOVIE", movieIds, requiresCanonical = true)
        AppLogger.d(TAG, "Saved Now Playing list to SLM")
    }

    /**
     * Clear a specific list in SLM
     */
    suspend fun clearListInSLM(listName: String) = withContext(AppDispatchers.IO) {
        try {
            slm.deleteList(listName)
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error clearing list in SLM", e)
        }
    }

    /**
     * Save row metadata.
     * For "because_you_watched", an existing row that already points to Trakt items is kept.
     */
    suspend fun saveRowMeta(rowId: String, category: String) {
        try {
            val metaKey = "row_meta_$rowId"

            if (category == "because_you_watched") {
                // A read failure counts as "not Trakt", so the row metadata is overwritten.
                val shouldSkip = try {
                    withContext(AppDispatchers.IO) {
                        val currentList = slm.getItems(metaKey)
                        // A null list gives false, so a missing row is written normally.
                        val isCurrentTrakt = currentList?.any { it.startsWith("trakt_") } == true
                        isCurrentTrakt
                    }
                } catch (e: Exception) {
                    AppLogger.w(TAG, "Failed to check existing row metadata for '$rowId': ${e.message}")
                    false
                }

                if (shouldSkip) {
                    return
                }
            }

            // Map row categories to their SLM list names
            var resolvedCategory = category
            try {
                // The first matching branch wins. For example, "personal_list_42" becomes
                // "trakt_42". Categories that match no branch, including
                // "trakt_because_you_watched_*", are saved unchanged.
                if (category.startsWith("personal_list_")) resolvedCategory = "trakt_${category.substringAfter("personal_list_")}"
                else if (category == "in_progress" || category == "in_progress_movies") resolvedCategory = "trakt_in_progress"
                else if (category == "history" || category == "trakt_watch_history") resolvedCategory = "trakt_history"
                else if (category == "hidden_gems") resolvedCategory = "trakt_hidden_gems"
                else if (category == "android_channel_watch_next_hegemon") resolvedCategory = "watch_next_hegemon"
                else if (category.startsWith("trakt_because_you_watched_")) resolvedCategory = category
            } catch (e: Exception) {
                // Fallback to passed category
            }
            AppLogger.d(TAG, "Resolved row category -> $resolvedCategory")

            withContext(AppDispatchers.IO) {
                slm.saveMetadata(
                    id = metaKey,
                    category = resolvedCategory,
                    title = "Row Meta",
                    description = ""
                )
            }
            
            // Re-read to verify it was saved
            val verifyList = try { SmartListManagerProvider.getInstance().getItems(metaKey) } catch(e: Exception) { null }
            AppLogger.d(TAG, "Verified row metadata in SLM as Category -> $resolvedCategory: ${verifyList?.joinToString()}")
        } catch (e: Exception) {
            AppLogger.e(TAG, "❌ Failed to save row metadata to SLM for '$rowId'", e)
        }
    }

}
