package com.talvinex.hegemonlauncher.cache

import android.content.Context
import android.content.SharedPreferences
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.slm.SmartListManager
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.slm.SqlSmartListManager
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.withContext
import T9.g0_2

class MovieCacheManager private constructor(context: Context) {

    private val TAG = "MovieCacheManager"
    private val slm: SmartListManager
    /**
     * Each value pairs a movie with the System.currentTimeMillis() time it was cached. The
     * concurrent map allows reads and writes from different threads.
     */
    private val movieMemoryCache = ConcurrentHashMap<String, Pair<Movie, Long>>()
    private val metadataPrefsLazy: Lazy<SharedPreferences>
    private val movieUpdates: g0_2<String>

    companion object {
        // Volatile makes a write to INSTANCE visible to threads that read it later.
        @Volatile
        private var INSTANCE: MovieCacheManager? = null
    }

    private val DETAILS_CACHE_DURATION: Long

    /** Extracts "Because you watched X" source titles from row list IDs. */
    fun getBecauseYouWatchedSources(excludeId: String, rowUuids: List<String>): Set<String> {
        val result = mutableSetOf<String>()
        try {
            AppLogger.d("$TAG.getBecauseYouWatchedSources", "Scanning ${rowUuids.size} rows")
            for (uuid in rowUuids) {
                if (uuid == excludeId) continue
                // A failure on one row must not abort the scan of the others.
                try {
                    val metaKey = "row_meta_$uuid"
                    val listIds = slm.getItems(metaKey)
                    // Only the first list ID stored for a row counts. A null or empty list skips
                    // the row.
                    val listId = listIds?.firstOrNull() ?: continue
                    if (listId.startsWith("trakt_because_you_watched_")) {
                        // The prefix is already checked, so the fallback value is never used. For
                        // example, "trakt_because_you_watched_Heat" yields "Heat".
                        val title = listId.substringAfter("trakt_because_you_watched_", listId)
                        result.add(title)
                        AppLogger.v("$TAG.getBecauseYouWatchedSources", "Found source: $title")
                    }
                } catch (e: Exception) {
                    // A row whose metadata can't be read is skipped.
                }
            }
            AppLogger.d(
                "$TAG.getBecauseYouWatchedSources",
                "result=${result.joinToString()}",
            )
        } catch (e: Exception) {
            AppLogger.w("$TAG.getBecauseYouWatchedSources", "scan failed: ${e.message}")
            // Any outer failure discards titles already collected instead of returning a partial
            // set.
            return emptySet()
        }
        return result
    }

    /** Updates a movie's logo URL in the database. */
    suspend fun updateMovieLogo(movieId: String, logoUrl: String) = withContext(AppDispatchers.IO) {
        try {
            database.movieEntryDao().updateLogoUrl(movieId, logoUrl)
            AppLogger.v("$TAG.updateMovieLogo", "Updated logo for $movieId")

            // Keep the memory cache in step with the database
            movieMemoryCache[movieId]?.let { (movie, timestamp) ->
                val updated = movie.copy(logoUrl = logoUrl)
                movieMemoryCache[movieId] = Pair(updated, timestamp)
                AppLogger.v("$TAG.updateMovieLogo", "Memory cache updated for $movieId")
            }
        } catch (e: Exception) {
            AppLogger.w(
                "$TAG.updateMovieLogo",
                "Failed to update logo for $movieId: ${e.message}",
            )
        }
    }

    /** Returns the display name of a row's "because you watched" source list, or null. */
    fun getRowMeta(rowUuid: String): String? {
        return try {
            val key = "row_meta_$rowUuid"
            AppLogger.v("$TAG.getRowMeta", "Attempting to get items for key: $key")
            val listIds = slm.getItems(key)
            val listId = listIds?.firstOrNull() ?: return null
            if (listId.startsWith("trakt_because_you_watched_")) {
                // A missing display name gives null, the same as a row that is not a "because you
                // watched" row.
                return slm.lookupName(listId) ?: return null
            }
            null
        } catch (e: Exception) {
            AppLogger.w("$TAG.getRowMeta", "Failed row metadata: ${e.message}")
            null
        }
    }

    /** Updates a movie's progress in the database. */
    suspend fun updateMovieProgress(movieId: String, progress: Float) {
        withContext(AppDispatchers.IO) {
            updateMovieProgressBlock(movieId, progress)
        }
    }

    /** Returns cache analytics. */
    suspend fun getCacheAnalytics() = withContext(AppDispatchers.IO) {
        getCacheAnalyticsBlock()
    }

    /** Refreshes the row metadata cache; failures are only logged. */
    suspend fun updateRowMeta() {
        try {
            AppLogger.v("$TAG.updateRowMeta", "Attempting to refresh row metadata cache")
            withContext(AppDispatchers.IO) {
                updateRowMetaBlock("row_meta_null", null)
            }
        } catch (e: Exception) {
            AppLogger.w("$TAG.updateRowMeta", "Failed to refresh row metadata: ${e.message}")
        }
    }

    /** Returns the fanart attempt timestamps for a batch of row UUIDs. */
    suspend fun getFanartAttemptTimestamps(rowUuids: ArrayList<String>): Map<String, Long> {
        return withContext(AppDispatchers.IO) {
            getFanartAttemptTimestampsBlock(rowUuids)
        }
    }

    /** Awaited variant of [updateRowMeta] that also invalidates the SLM cache. */
    suspend fun updateRowMetaAndWait() {
        try {
            AppLogger.v("$TAG.updateRowMetaAndWait", "Refreshing row metadata cache")
            withContext(AppDispatchers.IO) {
                updateRowMetaAndWaitBlock("row_meta_null", null)
            }

            try {
                val manager = SmartListManagerProvider.getInstance()
                // Only a SqlSmartListManager has storage to reset. Other implementations are left
                // as they are.
                when (manager) {
                    is SqlSmartListManager -> manager.resetStorage()
                }
            } catch (e: Exception) {
                AppLogger.w("$TAG.updateRowMetaAndWait", "Failed to invalidate SLM cache: ${e.message}")
            }
        } catch (e: Exception) {
            AppLogger.w("$TAG.updateRowMetaAndWait", "Failed refresh row metadata: ${e.message}")
            // Unlike updateRowMeta, a refresh failure reaches the caller. A failed SLM reset is
            // only logged and does not fail the call.
            throw e
        }
    }

    /** Gets Trakt smart list metadata. */
    fun getTraktListMeta(listId: String): Triple<String, Long, Int>? {
        return try {
            val metaStr = metadataPrefs.getString("trakt_list_meta_$listId", null) ?: return null
            // The stored form is "name|number|number". For example, "Top|5000|12" gives
            // Triple("Top", 5000, 12). A name containing "|" splits into more than three parts and
            // gives null.
            val parts = metaStr.split("|")
            if (parts.size != 3) return null
            // A non-numeric second or third part throws NumberFormatException, and the catch turns
            // it into null.
            Triple(parts[0], parts[1].toLong(), parts[2].toInt())
        } catch (e: Exception) {
            AppLogger.w("$TAG.getTraktLists", "Error getting Trakt lists: ${e.message}")
            null
        }
    }

    /** Upserts only a movie's progress. */
    suspend fun upsertProgressOnly(movieId: String, progress: Double, isShow: Boolean) {
        withContext(AppDispatchers.IO) {
            upsertProgressOnlyBlock(movieId, progress, isShow)
        }
    }

    /** App-scope SharedPreferences for metadata caches, created on first access. */
    val metadataPrefs: SharedPreferences
        get() = metadataPrefsLazy.value

    /** Returns a movie's full details. */
    suspend fun getMovieDetailFull(movieId: String) = withContext(AppDispatchers.IO) {
        getMovieDetailFullBlock(movieId)
    }

    /** Returns a movie's details. */
    suspend fun getMovieDetails(movieId: String) = withContext(AppDispatchers.IO) {
        getMovieDetailsBlock(movieId)
    }

    /** Returns the movies of the row with the given UUID. */
    suspend fun getMovieListByRowUuid(rowUuid: String) = withContext(AppDispatchers.IO) {
        getMovieListByRowUuidBlock(rowUuid)
    }

    /** Returns the movies of a custom smart list. */
    suspend fun getMovieListFromSlm(listId: String) = withContext(AppDispatchers.IO) {
        try {
            AppLogger.v("$TAG.getMovieListFromSlm", "Getting movie list for SLM list: $listId")
            // A list with no stored items is treated as empty. Any failure yields an empty list
            // instead of throwing.
            val movies = getMoviesByIdFromRoom(slm.getItems(listId) ?: emptyList(), true)
            AppLogger.v("$TAG.getMovieListFromSlm", "Retrieved ${movies.size} movies for SLM list $listId")
            movies
        } catch (e: Exception) {
            AppLogger.w("$TAG.getMovieListFromSlm", "Failed to retrieve: ${e.message}")
            emptyList()
        }
    }

    /** Returns a movie's logo URL. */
    suspend fun getMovieLogo(movieId: String): String? = withContext(AppDispatchers.IO) {
        // This reads Room directly and bypasses the memory cache. Errors are not caught here.
        val logo = database.movieEntryDao().getLogoUrlOnly(movieId)
        AppLogger.v("$TAG.getMovieLogo", "Logo for $movieId from Room: $logo")
        logo
    }

    /** Returns the stream of movie updates. */
    fun getMovieUpdates(): g0_2<String> = movieUpdates

    /** Loads the movies with the given IDs from Room. */
    suspend fun getMoviesByIdFromRoom(ids: List<String>, cached: Boolean): List<Movie> =
        withContext(AppDispatchers.IO) {
            getMoviesByIdFromRoomBlock(ids, cached)
        }

    /** Returns the memory-cached movies for the given IDs that are still fresh. */
    fun getCachedMovies(movieIds: List<String>): Map<String, Movie> {
        // An empty request returns at once without reading the clock.
        if (movieIds.isEmpty()) return emptyMap()
        val now = System.currentTimeMillis()
        val result = HashMap<String, Movie>(movieIds.size)
        for (movieId in movieIds) {
            val (movie, timestamp) = movieMemoryCache[movieId] ?: continue
            // The age limit is inclusive. With a duration of 60000 and an entry stored at 1000,
            // the entry is returned at 61000 and skipped at 61001. Stale entries are skipped here
            // but not removed.
            if (now - timestamp <= DETAILS_CACHE_DURATION) {
                result[movieId] = movie
            }
        }
        return result
    }

    /** Returns a movie's progress from its progress column. */
    suspend fun getProgressFromColumn(movieId: String) = withContext(AppDispatchers.IO) {
        getProgressFromColumnBlock(movieId)
    }

    /** Returns the provider list for a row. */
    suspend fun getProviderListForRow(rowUuid: String) = withContext(AppDispatchers.IO) {
        getProviderListForRowBlock(rowUuid)
    }
}
