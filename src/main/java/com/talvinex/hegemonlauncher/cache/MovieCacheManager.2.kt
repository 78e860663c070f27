package com.talvinex.hegemonlauncher.cache

import Q9.C_2
import Q9.p_2
import android.content.Context
import com.google.gson.Gson
import com.talvinex.hegemonlauncher.database.MovieDao
import com.talvinex.hegemonlauncher.database.MovieEntity
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.slm.SmartListManager
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import n9.j

/**
 * Caches movie lists and movie details in the SmartListManager store and the local database.
 */
class MovieCacheManager(
    private val context: Context,
    private val movieDao: MovieDao,
    private val slm: SmartListManager,
    private val gson: Gson) {

    /**
     * Seven days, 604,800,000 ms.
     */
    private val DETAILS_CACHE_DURATION = TimeUnit.DAYS.toMillis(7)
    private val TAG = "MovieCacheManager"
    private val incompleteRetries = ConcurrentHashMap<String, IncompleteRetry>()
    private val movieMemoryCache = ConcurrentHashMap<String, j>()
    private val inflightMovieReads = ConcurrentHashMap<String, p_2>()
    private val logoCache = ConcurrentHashMap<String, String>()
    private val NO_LOGO = "NO_LOGO"
    private val _movieUpdates = MutableSharedFlow<Movie>()
    private val skeletonEnrichInFlight = ConcurrentHashMap.newKeySet<String>()
    private val skeletonEnrichPermits = Semaphore(4)

    companion object {
        // Volatile so a write to the instance is seen by other threads.
        @Volatile
        private var INSTANCE: MovieCacheManager? = null
    }

    /**
     * Each id is enriched at most once per call and skipped while another call has claimed it.
     * Claims are released here only when the batch is cancelled, so a finished or failed id stays
     * claimed and later calls skip it.
     */
    private suspend fun enrichSkeletonMovies(items: List<MovieEntity>) {
        val seen = HashSet<String>()
        val deduped = items.filter { seen.add(it.id) }
        // Set.add returns false for an id that is already claimed, so this filter both selects and
        // claims ids in one atomic step across concurrent callers.
        val fresh = deduped.filter { skeletonEnrichInFlight.add(it.id) }
        if (fresh.isEmpty()) return
        AppLogger.d(TAG, "Enrich skeleton: queue ${fresh.size} unique (batch had ${items.size}, enriching ${fresh.size})")
        val ok = AtomicInteger()
        val fail = AtomicInteger()
        try {
            C_2.n {
                // supervisorScope keeps one failed fetch from cancelling its sibling fetches in
                // the batch.
                supervisorScope {
                    fresh.mapIndexed { _, m ->
                        async {
                            // At most four detail fetches run at once across all concurrent
                            // batches, since the semaphore is shared.
                            skeletonEnrichPermits.withPermit {
                                try {
                                    val detail = MovieDetailsCache.fetchMovieDetails(
                                        apiId = m.id,
                                        title = m.title,
                                        isTv = m.isTv,
                                        customPoster = null,
                                        ttlMs = null,
                                        saveToGlobalRepository = false,
                                        applySlmPatches = true,
                                        logSourceTag = "skeleton_enrich")
                                    if (detail != null) {
                                        saveMovieDetailFull(detail)
                                        ok.incrementAndGet()
                                    } else {
                                        fail.incrementAndGet()
                                        AppLogger.d(TAG, "Skeleton enrich returned null for \"${m.title ?: ""}\" (id=${m.id}, tv=${m.isTv}) — еще попытка позже")
                                    }
                                } catch (e: CancellationException) {
                                    // Cancellation must propagate, otherwise the catch below would
                                    // count it as a failure and keep the coroutine running.
                                    throw e
                                } catch (e: Exception) {
                                    fail.incrementAndGet()
                                    AppLogger.d(TAG, "Skeleton enrich failed for \"${m.title ?: ""}\"")
                                }
                            }
                        }
                    }.awaitAll()
                }
            }
            AppLogger.d(TAG, "Enrich skeleton finished: success=${ok.get()}, failed=${fail.get()}")
        } catch (e: CancellationException) {
            // Release the claims so a later call can queue these ids again after a cancelled
            // batch.
            fresh.forEach { skeletonEnrichInFlight.remove(it.id) }
            throw e
        } catch (e: Exception) {
            // Any other batch error is logged and swallowed, and the claims are kept.
            AppLogger.e(TAG, "Skeleton enrich batch error: ${e.message}")
        }
    }

    /** Size of the SLM list, or 0 when it is missing or cannot be read. */
    private fun getSlmListSize(listId: String): Int {
        return try {
            slm.getItems(listId)?.size ?: 0
        } catch (e: Exception) {
            0
        }
    }

    /** True when the timestamp is more than 30 days old. */
    private fun isExpired(timestamp: Long): Boolean {
        // For example, a timestamp 31 days old gives true; one exactly 30 days old gives false.
        return System.currentTimeMillis() - timestamp > TimeUnit.DAYS.toMillis(30)
    }

    private fun getSlmLastUpdated(listId: String): Long {
        return try {
            slm.getLastUpdated(listId)
        } catch (e: Exception) {
            // Returns 0 on failure, which reads as the oldest possible time, so a caller comparing
            // ages treats the list as stale.
            AppLogger.e(TAG, "SLM timestamp read failed for '$listId': ${e.message}")
            0L
        }
    }

    private suspend fun saveMovieDetailFull(detail: MovieDetail) {
        withContext(AppDispatchers.IO) {
            movieDao.saveMovieDetail(detail, true)
        }
    }

    /** True when the entity has no poster, backdrop or rating. */
    private fun isSkeleton(entity: MovieEntity): Boolean {
        val hasPoster = !entity.coverUrl.isNullOrBlank()
        val hasBackdrop = !entity.backdropUrl.isNullOrBlank()
        val hasRating = !entity.rating.isNullOrBlank()
        return !hasPoster && !hasBackdrop && !hasRating
    }

    // TV entries are keyed with a "tv_" prefix; movies keep their id.
    private fun cacheIdFor(movie: Movie): String {
        // For example, a TV item with id "123" becomes "tv_123", while "tv_123" is kept as is and
        // never double-prefixed.
        return if (movie.isMovie) movie.id else if (movie.id.startsWith("tv_")) movie.id else "tv_" + movie.id
    }

    private suspend fun updateMovieInProgressLists(movie: Movie) {
        try {
            val progress = getMovieListFromSlm("trakt_movies_progress")?.toMutableList()
            if (progress != null) {
                // Matched by id; when the movie is not in the progress list, nothing is written.
                val index = progress.indexOfFirst { it.id == movie.id }
                if (index >= 0) {
                    progress[index] = movie
                    saveMoviesInProgress(progress)
                    AppLogger.d(TAG, "Updated movie in progress list")
                }
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to update in-progress lists: ${e.message}")
        }
    }

    suspend fun appendListItemsToSLM(listId: String, movies: List<Movie>) {
        withContext(AppDispatchers.IO) {
            try {
                // A blank listId reads from "list_default".
                val table = "list_${listId.ifBlank { "default" }}"
                val current = slm.getItems(table)?.toMutableList() ?: mutableListOf()
                movies.forEach { m ->
                    val itemId = m.id.trim()
                    // Ids are trimmed; blank ids and ids already in the list are skipped, so the
                    // original order is kept and no duplicates are added.
                    if (itemId.isNotEmpty() && current.none { it == itemId }) {
                        current.add(itemId)
                    }
                }
                slm.updateList(listId, current)
            } catch (e: Exception) {
                AppLogger.e(TAG, "SLM append items failed listId=$listId: ${e.message}")
            }
        }
    }

    /**
     * Saves a movie list under its id. Row lists ("row_<n>_...") are cleaned first and then
     * saved under the real list id kept in their "row_meta_<n>" list.
     */
    suspend fun saveMovieList(listId: String, movies: List<Movie>) {
        try {
            try {
                // Row lists: clean the row's caches before saving.
                if (listId.startsWith("row_")) {
                    try {
                        val parts = listId.split("_")
                        // For example, "row_2_popular" gives row index "2"; a two-part id such as
                        // "row_2" is not cleaned.
                        if (parts.size >= 3) {
                            val rowIndex = parts[1]
                            AppLogger.d(TAG, "Row detected, forcing clean for row_$rowIndex")
                            forceCleanAllCachesForRow(rowIndex)
                        }
                    } catch (e: Exception) {
                        AppLogger.e(TAG, "Error preparing row pre-clean for '$listId': ${e.message}")
                    }
                }

                val finalMovies = prefixTvIds(movies)

                try {
                    // Oversized lists are only reported; the list saved below is not trimmed.
                    if (finalMovies.size > 1000) {
                        AppLogger.d(TAG, "List has more than 1000 items (got ${finalMovies.size})")
                        finalMovies.take(1000)
                    }

                    // Empty or all-movie lists are "MOVIE", all-TV lists are "TV", and a mix of
                    // movies and TV gives null.
                    val contentType: String? = when {
                        movies.isEmpty() -> "MOVIE"
                        movies.all { it.isMovie } -> "MOVIE"
                        movies.any { it.isMovie } -> null
                        else -> "TV"
                    }

                    var tableName: String? = listId

                    if (listId.startsWith("row_")) {
                        try {
                            val parts = listId.split("_")
                            // "row_" splits into at least two parts, so parts[1] exists; it may be
                            // empty.
                            val rowIndex = parts[1]
                            val metaListId = "row_meta_$rowIndex"
                            val metaItems = try { slm.getItems(metaListId) } catch (_: Exception) { null }
                            // Only the first element of the meta list is used, as the real list
                            // id.
                            if (metaItems != null && metaItems.isNotEmpty()) {
                                val metaRealId = metaItems[0]
                                if (!metaRealId.isNullOrBlank()) {
                                    tableName = metaRealId
                                    AppLogger.d(TAG, "Row '$listId' -> mapping to real id from meta: '$metaRealId'")
                                } else {
                                    AppLogger.d(TAG, "Row '$listId' -> meta found but first element is blank; skipping save")
                                    // These returns leave saveMovieList entirely, so a row without
                                    // a usable meta id is never saved under its row id.
                                    return
                                }
                            } else {
                                AppLogger.d(TAG, "Row '$listId' -> meta list '$metaListId' not found or empty; skipping save to avoid accumulating duplicates")
                                return
                            }
                        } catch (e: Exception) {
                            AppLogger.e(TAG, "Error resolving meta mapping for row '$listId': ${e.message}; skipping save")
                            return
                        }
                    }

                    if (tableName == null) {
                        AppLogger.d(TAG, "Skipping saving list to SLM: resolved tableName == null (listId='$listId')")
                        return
                    }
                    saveListById(tableName, movies, contentType)
                    AppLogger.d(TAG, "Saved ${movies.size} items for list '$listId'")
                } catch (e: Exception) {
                    AppLogger.e(TAG, "Error in prepare data for '$listId': ${e.message}")
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error in repository based saving for list '$listId': ${e.message}")
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error in saveMovieList for '$listId': ${e.message}")
        }
    }

    suspend fun saveMovieListToDb(movies: List<Movie>) {
        withContext(AppDispatchers.IO) {
            AppLogger.d(TAG, "saveMovieListToDb - only saving to SLM, no local cleanup")

            // We only track the first three items from the provided list.
            val trackingSet = movies.take(3)

            try {
                // Ids of the first three movies are removed from every eligible table; the
                // remaining movies are not touched.
                val trackingNames = trackingSet.map { it.id }.toSet()
                val eligibleTables = slm.getAllTables().filter { it.startsWith("list_") || it == "trakt_list" || it.startsWith("row_meta_") }
                eligibleTables.forEach { tableName ->
                    try {
                        val itemsNow = slm.getItems(tableName)?.toMutableList() ?: mutableListOf()
                        if (itemsNow.isNotEmpty()) {
                            val beforeSize = itemsNow.size
                            val filtered = itemsNow.filter { name -> name !in trackingNames }
                            val afterSize = filtered.size
                            // Write back only when something was removed, so unchanged tables are
                            // not rewritten.
                            if (afterSize != beforeSize) {
                                slm.updateList(tableName, filtered)
                            }
                        }
                    } catch (e: Exception) {
                        AppLogger.e(TAG, "saveMovieListToDb: failed to clean SLM table '$tableName': ${e.message}")
                    }
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "SLM save failed for trakt_list: ${e.message}")
            }
        }
    }
}
