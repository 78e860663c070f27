package com.talvinex.hegemonlauncher.cache

import android.content.Context
import com.talvinex.hegemonlauncher.model.Episode
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.slm.SmartListManager
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MovieCacheManager(private val context: Context, private val smartListManager: SmartListManager) {

    private val TAG = "MovieCacheManager"

    companion object {
        private const val MAX_LIST_SIZE = 1000
        @Volatile
        private var INSTANCE: MovieCacheManager? = null

        /**
         * A context is needed only on the first call. Later calls return the existing instance and
         * ignore the argument.
         */
        fun getInstance(context: Context? = null): MovieCacheManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: run {
                    val context = context ?: throw IllegalArgumentException("Context is required for first initialization")
                    // Only the application context is stored, so the singleton never holds on to
                    // the caller's context.
                    MovieCacheManager(context.applicationContext, SmartListManagerProvider.getInstance()).also { INSTANCE = it }
                }
            }
        }
    }

    suspend fun saveIndividualEpisodeProgress(listId: String, seasonNumber: Int, episode: Episode) {
        val existingList = getSeasonEpisodes(seasonNumber, listId)?.toMutableList() ?: mutableListOf()
        // A season with no cached list is left untouched, so an episode is never saved into a list
        // that does not yet exist.
        if (existingList.isEmpty()) {
            AppLogger.d(TAG, "saveIndividualEpisodeProgress: list for ${listId}_$seasonNumber is empty")
            return
        }
        val index = existingList.indexOfFirst { it.episodeNumber == episode.episodeNumber }
        if (index >= 0) {
            val old = existingList[index]
            // Non-null incoming fields override the cached ones, and null fields keep the cached
            // values.
            existingList[index] = old.copy(
                traktProgress = episode.traktProgress ?: old.traktProgress,
                stillPath = episode.stillPath ?: old.stillPath,
                overview = episode.overview ?: old.overview,
                airDate = episode.airDate ?: old.airDate
            )
        } else {
            // An unknown episode number is appended at the end of the season list.
            existingList.add(episode)
        }
        saveListInternal(listId, seasonNumber, existingList, asyncPersist = true)
    }

    /**
     * Errors are logged and swallowed, so the caller never sees a failed save.
     */
    suspend fun saveListById(listId: String, list: List<Movie>, displayName: String) {
        try {
            saveListCanonical(listId, displayName, list, asyncPersist = true)
        } catch (e: Exception) {
            AppLogger.e(TAG, "saveListById failed for $listId: ${e.message}")
        }
    }

    fun saveListCanonical(listId: String, displayName: String, list: List<Movie>, asyncPersist: Boolean) {
        AppLogger.d(TAG, "saveListCanonical START for listId=$listId itemCount=${list.size}")
        val rawIds = prefixTvIds(list)
        AppLogger.d(TAG, "saveListCanonical: prefixed ${rawIds.size} ids for $listId; first3=${rawIds.take(3)}")
        if (listId.startsWith("android_channel_")) {
            AppLogger.d(TAG, "saveListCanonical: channel list $listId incoming=${list.size} prefixed=${rawIds.size} first25=${rawIds.take(25).joinToString(", ")}")
        }
        // Only the first MAX_LIST_SIZE ids are kept, so with 1200 ids the last 200 are dropped.
        val limited = if (rawIds.size > MAX_LIST_SIZE) {
            AppLogger.w(TAG, "List $listId exceeds MAX_LIST_SIZE (${rawIds.size}), truncating to $MAX_LIST_SIZE")
            rawIds.take(MAX_LIST_SIZE)
        } else rawIds

        // Merge with what the store already holds; the watchlist keeps the new order first
        val toPublish = try {
            val existing = try { smartListManager.getItems(listId) } catch (_: Exception) { null } ?: emptyList<String>()
            // An empty or unreadable store yields null here, so the truncated incoming list is
            // published as is.
            if (existing.isEmpty()) null else {
                if (listId == "trakt_watchlist") {
                    val res = ArrayList<String>(limited)
                    for (id in existing) if (!res.contains(id)) res.add(id)
                    if (res.size > MAX_LIST_SIZE) res.subList(0, MAX_LIST_SIZE) else res
                } else {
                    val res = ArrayList<String>(existing)
                    for (id in limited) if (!res.contains(id)) res.add(id)
                    if (res.size > MAX_LIST_SIZE) res.subList(0, MAX_LIST_SIZE) else res
                }
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to merge existing store for $listId: ${e.message}")
            null
        } ?: limited

        try {
            AppLogger.d(TAG, "saveListCanonical: scheduling persistence for $listId (${list.size} items)")
            if (asyncPersist) {
                // This launch is fire-and-forget, so the store publish below never waits for
                // persistence, and persistence failures only get logged.
                CoroutineScope(AppDispatchers.io).launch {
                    try {
                        persistListRuns(listId, list)
                    } catch (e: Exception) {
                        AppLogger.e(TAG, "Persist performSaveListWork failed for $listId: ${e.message}")
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "persist scheduling failed for $listId: ${e.message}")
        }

        // This skips the store write when the store already holds exactly the computed list. If
        // the read fails, the write goes ahead anyway.
        val finalPublishDecision: Boolean = try {
            val current = try { smartListManager.getItems(listId) } catch (_: Exception) { null }
            if (current != null && current == toPublish) {
                AppLogger.d(TAG, "saveListCanonical: final check — store already equals computed list for ${listId} (${toPublish.size} items) - skipping store publish")
                false
            } else {
                true
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "final change-check failed for ${listId}: ${e.message}")
            true
        }

        if (!finalPublishDecision) return
        try {
            AppLogger.d(TAG, "saveListCanonical: saving ${toPublish.size} items to store for ${listId}; previewFirst3=${toPublish.take(3)}")
            smartListManager.save(listId, displayName, toPublish)
            AppLogger.d(TAG, "saveListCanonical: smartListManager.save called for ${listId} (${toPublish.size} items)")
            // The read-back only logs a size mismatch; nothing is retried or rolled back.
            val persisted = try { smartListManager.getItems(listId) } catch (_: Exception) { null }
            if (persisted != null) {
                AppLogger.d(TAG, "saveListCanonical: persisted ${persisted.size} items for ${listId} (saved ${toPublish.size})")
                if (persisted.size != toPublish.size) {
                    AppLogger.w(TAG, "saveListCanonical: persisted item count mismatch for ${listId}: saved=${toPublish.size} persisted=${persisted.size}")
                }
            } else {
                AppLogger.w(TAG, "saveListCanonical: could not read persisted items for ${listId} immediately after save")
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to save store list for ${listId}: ${e.message}")
        }

    }

    /**
     * Unlike saveListCanonical, this does no merge and no equality check. The store receives
     * exactly the truncated incoming ids.
     */
    suspend fun saveListReplace(listId: String, displayName: String?, list: List<Movie>, asyncPersist: Boolean) {
        if (listId == "watch_next_hegemon") {
            AppLogger.d(TAG, "[SWAPDBG] saveListReplace: incoming order (first 5):")
            list.take(5).forEachIndexed { i, m -> AppLogger.d(TAG, "[SWAPDBG]   incoming[$i] '${m.title}' id=${m.id}") }
        }
        val rawIds = prefixTvIds(list)
        if (listId == "watch_next_hegemon") {
            AppLogger.d(TAG, "[SWAPDBG] saveListReplace: stored order after prefixTvIds (first 5):")
            rawIds.take(5).forEachIndexed { i, id -> AppLogger.d(TAG, "[SWAPDBG]   stored[$i] $id") }
        }
        val limited = if (rawIds.size > MAX_LIST_SIZE) {
            rawIds.take(MAX_LIST_SIZE)
        } else rawIds

        if (asyncPersist) {
            try {
                AppLogger.d(TAG, "saveListReplace: replacing + persisting asynchronously for $listId (${list.size} items)")
                // The caller suspends until persistence finishes, and the store save still runs if
                // it throws.
                withContext(AppDispatchers.dbWrite) {
                    performSaveListWork(list, asyncPersist = true)
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "saveListReplace async prep failed for $listId: ${e.message}")
            }
        } else {
            AppLogger.d(TAG, "saveListReplace: persistence not requested for $listId")
        }

        try {
            AppLogger.d(TAG, "saveListReplace: saving ${limited.size} items to store for ${listId}; previewFirst5:")
            limited.take(5).forEachIndexed { i, id -> AppLogger.d(TAG, "saveListReplace:   preview[$i] $id") }
            withContext(AppDispatchers.io) {
                // A null displayName is saved as an empty string.
                smartListManager.save(listId, displayName ?: "", limited)
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "saveListReplace persist to store failed for ${listId}: ${e.message}")
        }
    }

    suspend fun saveListReplaceById(listId: String, list: List<Movie>, displayName: String) {
        try {
            saveListReplace(listId, displayName, list, asyncPersist = true)
        } catch (e: Exception) {
            AppLogger.e(TAG, "saveListReplaceById failed for $listId: ${e.message}")
        }
    }
    suspend fun saveMovieDetails(movie: Movie, upsert: Boolean = true, dispatcher: kotlinx.coroutines.CoroutineDispatcher = AppDispatchers.io) {
        withContext(dispatcher) { performSaveMovieDetailsWork(movie, upsert = upsert) }
    }

    suspend fun saveMovieDetailsBatch(movies: List<Movie>) {
        withContext(AppDispatchers.io) { performSaveMovieDetailsBatchWork(movies, upsert = true) }
    }

    class IncompleteRetry {
        var lastAttemptAt: Long = 0L
        var attempts: Int = 0
    }
}
