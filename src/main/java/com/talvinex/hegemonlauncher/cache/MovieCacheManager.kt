/*
 * Caches movie and TV titles in three layers: Room rows with a 30-day freshness window, an
 * in-process map of fresh non-skeleton rows in front of them, and ordered id lists kept in the
 * SmartListManager store. Writers upsert the movies into Room first, with TV ids prefixed "tv_",
 * then publish the ids either merged with the stored list or replacing it, capped at
 * MAX_LIST_ITEMS. Readers turn list ids back into movies through the map and then Room. Rows
 * without poster, backdrop and rating count as skeletons: they never enter the map and are
 * enriched in the background, with at most six fetches at once and a backoff per id. Each Room
 * write evicts the touched ids from the map, and the single-movie writers also emit the id on
 * movieUpdates, while row pointers, Trakt list fingerprints, episode positions and spotlight
 * sources live in the store and in profile preferences.
 */
package com.talvinex.hegemonlauncher.cache

import android.content.Context

import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.database.MovieEntity
import com.talvinex.hegemonlauncher.database.genreIdsToJson
import com.talvinex.hegemonlauncher.database.toEntities
import com.talvinex.hegemonlauncher.database.toMovie
import com.talvinex.hegemonlauncher.database.toMovieDetail
import com.talvinex.hegemonlauncher.database.toMovieEntity
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.repository.ensurePageForRow
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.slm.SmartListManager
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.util.ImmutableListTypeAdapterFactory

import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.sync.Semaphore

import java.util.concurrent.ConcurrentHashMap

/**
 * Every collaborator is created lazily from the context, so building the instance does no
 * database, network or preference work. getInstance passes the application context and the shared
 * SmartListManager.
 */
class MovieCacheManager(private val context: Context, internal val slm: SmartListManager) {
    private val movieDatabase by lazy { MovieDatabase.getDatabase(this.context) }
    internal val movieDao by lazy { movieDatabase.movieDao() }
    private val movieService: MovieService by lazy {
        MovieService(this.context)
    }

    /**
     * In this class it is used only to write and read the spotlight source map. The MovieDetail
     * deserializer and immutable-list factory registered here apply to any JSON this instance
     * converts.
     */
    private val gson = com.google.gson.GsonBuilder()
        .registerTypeAdapter(
            com.talvinex.hegemonlauncher.model.MovieDetail::class.java,
            MovieDetailDeserializer()
        )
        .registerTypeAdapterFactory(ImmutableListTypeAdapterFactory())
        .create()
    /**
     * This is 30 days in milliseconds (2,592,000,000). Memory entries older than this are ignored,
     * the detail readers treat older Room rows as missing, and getMovieDetails deletes them.
     */
    private val DETAILS_CACHE_DURATION = java.util.concurrent.TimeUnit.DAYS.toMillis(30)
    private val TAG = "MovieCacheManager"
    /**
     * Module-visible read-only views of the private duration and tag.
     */
    internal val detailsCacheDuration: Long get() = DETAILS_CACHE_DURATION
    internal val logTag: String get() = TAG

    /**
     * Holds the retry state of one id for skeleton enrichment. Both fields are read and written
     * only inside synchronized(entry) in tryAcquireRetry, so concurrent batches for the same id
     * see a consistent count.
     */
    class IncompleteRetry {
        var lastAttemptAt = 0L
        var attempts = 0
    }

    // Exponential backoff per movie id, starting at two minutes and capped at six hours
    private fun tryAcquireRetry(movieId: String, now: Long): Boolean {
        // getOrPut on a ConcurrentHashMap inserts with putIfAbsent, so racing callers end up
        // locking the same entry object even if the default is built twice.
        val entry = incompleteRetries.getOrPut(movieId) { IncompleteRetry() }
        synchronized(entry) {
            val maxGap = java.util.concurrent.TimeUnit.HOURS.toMillis(6)
            val base = java.util.concurrent.TimeUnit.MINUTES.toMillis(2)
            val exp = entry.attempts.coerceAtMost(10)
            // The gap grows with the attempts already made. After 1 attempt it is 2 min shl 1 = 4
            // min, and after 2 it is 8 min. After 7 it is 256 min, and from 8 attempts on the 512
            // min and more are cut to the 6-hour cap. Capping exp at 10 keeps the shift small (2
            // min shl 10 is about 34 hours), so it never overflows a Long.
            val backoff = minOf(maxGap, base shl exp)

            // The first attempt for an id always passes because attempts is still 0. Later
            // attempts are refused until the backoff has passed since lastAttemptAt, and a refusal
            // leaves the state unchanged.
            if (entry.attempts > 0 && (now - entry.lastAttemptAt) < backoff) {
                return false
            }
            // The attempt is recorded before the fetch runs, so a failing or slow enrichment still
            // pushes the next one further out.
            entry.lastAttemptAt = now
            entry.attempts++
            return true
        }
    }

    /**
     * Entries are never removed by this class, so the backoff of an id keeps growing across
     * batches for the life of the instance.
     */
    private val incompleteRetries = ConcurrentHashMap<String, IncompleteRetry>()
    /**
     * The value is the movie plus the time it was stored, in ms, and readers accept an entry only
     * while it is at most DETAILS_CACHE_DURATION old. getMoviesByIdFromRoom and saveMovieDetails
     * keep skeleton rows out of it. Most Room writers remove the affected ids afterwards, so the
     * next read goes back to Room.
     */
    internal val movieMemoryCache = ConcurrentHashMap<String, Pair<Movie, Long>>()
        private val spotlightSourcePrefs by lazy {
        context.profilePrefs("spotlight_source_map")
    }
    /**
     * A single preference key holds the whole id-to-source map as JSON, and saveSpotlightMovies
     * overwrites it each time.
     */
    private val spotlightSourceMapKey = "map"
    /**
     * Holds the logo path per movie id, or NO_LOGO when a lookup found none, so a repeated miss
     * does not query Room again. Entries never expire; clearAllCache empties the map.
     */
    internal val logoCache = ConcurrentHashMap<String, String>()
    private val NO_LOGO = ""
    /**
     * Shared by the Trakt list fingerprints ("trakt_list_meta_" keys) and episode positions
     * ("episode_progress_" keys). The cleanups filter by the Trakt prefix, so episode positions
     * survive them.
     */
    private val metadataPrefs by lazy {
        context.profilePrefs("trakt_list_metadata")
    }
    /**
     * The flow has no replay and 64 buffer slots, so tryEmit never suspends. A subscriber that
     * falls 64 ids behind makes further tryEmit calls return false, and those ids are dropped.
     * With no subscriber at all, emissions are discarded.
     */
    private val _movieUpdates = MutableSharedFlow<String>(extraBufferCapacity = 64)
    @get:JvmName("movieUpdatesFlow")
    val movieUpdates: SharedFlow<String> = _movieUpdates

    /**
     * Holds the ids claimed by a running enrichSkeletonMovies batch. When add returns false, a
     * second batch knows another batch already handles that id.
     */
    private val skeletonEnrichInFlight = ConcurrentHashMap.newKeySet<String>()
    /**
     * Limits concurrent card fetches to six across all batches.
     */
    private val skeletonEnrichPermits = Semaphore(6)

    // Fills in a skeleton entry from TMDB card data, or from the bundled fallback artwork when TMDB has nothing
    suspend fun enrichOneSkeleton(entity: MovieEntity): Boolean {
        // The TMDB id comes from the row, or else from the movie id with any "tv_" prefix dropped:
        // "tv_1399" and "1399" both give 1399. A non-numeric id gives null, and the row is left as
        // it is (false).
        val tmdbId = entity.tmdbId ?: entity.movieId.removePrefix("tv_").toIntOrNull()
            ?: return false
        // The media type follows the id convention of cacheIdFor: only "tv_" ids are fetched as
        // shows.
        val isMovie = !entity.movieId.startsWith("tv_")
        val basics = movieService.fetchCardBasics(tmdbId, isMovie)
        // A result without a title is treated like no result, so a blank answer never overwrites
        // the placeholder title.
        if (basics == null || basics.title.isNullOrBlank()) {
            // Fallback data is used only when it has a title; otherwise nothing is written and
            // false is returned. The next try for this id still waits for the backoff recorded
            // before this call.
            val entry = FallbackArtwork.get(entity.movieId)?.takeIf { it.title.isNotBlank() }
                ?: return false
            // The fallback fills gaps rather than overwriting. The stored release date wins, and
            // the fallback poster or backdrop replaces the stored one only when it is non-blank.
            // The landscape poster keeps a stored non-blank value and otherwise takes the fallback
            // backdrop.
            val patched = entity.copy(
                title = entry.title,
                releaseDate = entity.releaseDate ?: entry.releaseDate,
                posterPath = entry.posterUrl.takeIf { it.isNotBlank() } ?: entity.posterPath,
                backdropPath = entry.backdropUrl.takeIf { it.isNotBlank() } ?: entity.backdropPath,
                landscapePoster = entity.landscapePoster?.takeIf { it.isNotBlank() }
                    ?: entry.backdropUrl.takeIf { it.isNotBlank() },
                timestamp = System.currentTimeMillis()
            )
            // The memory entry is removed after the upsert and before the emit, so a listener
            // reacting to the id reads the new row from Room.
            movieDao.upsertMovieEntity(patched)
            movieMemoryCache.remove(entity.movieId)
            try {
                // tryEmit reports a full buffer only through its return value, which is ignored;
                // in that case the id is not announced.
                _movieUpdates.tryEmit(entity.movieId)
            } catch (e: Exception) {
            }
            return true
        }

        // TMDB values overwrite the title, overview, rating and genres. Stored ids, the original
        // title and the landscape poster win over the fetched ones.
        val enriched = entity.copy(
            tmdbId = entity.tmdbId ?: tmdbId,
            imdbId = entity.imdbId ?: basics.imdbId,
            title = basics.title,
            overview = basics.description ?: entity.overview,
            posterPath = basics.posterUrl.takeIf { it.isNotBlank() } ?: entity.posterPath,
            backdropPath = basics.backdropUrl.takeIf { it.isNotBlank() } ?: entity.backdropPath,
            landscapePoster = entity.landscapePoster?.takeIf { it.isNotBlank() } ?: basics.backdropSmallUrl.takeIf { it.isNotBlank() },
            releaseDate = basics.releaseDate ?: entity.releaseDate,
            rating = basics.rating ?: entity.rating,
            genreIds = genreIdsToJson(persistentListOf<Int>().addAll(basics.genreIds)),
            originalLanguage = basics.originalLanguage ?: entity.originalLanguage,
            timestamp = System.currentTimeMillis()
        )
        // The fresh timestamp restarts the 30-day window the detail readers apply to this row.
        movieDao.upsertMovieEntity(enriched)
        movieMemoryCache.remove(entity.movieId)
        try {
            _movieUpdates.tryEmit(entity.movieId)
        } catch (e: Exception) {
        }
        return true
    }

    /** True when the entity has no poster, backdrop or rating. */
    private fun isSkeleton(entity: MovieEntity): Boolean {
        val hasPoster = !entity.posterPath.isNullOrBlank()
        val hasBackdrop = !entity.backdropPath.isNullOrBlank()
        // A row is a skeleton only when all three are missing: a poster alone, or a rating above
        // 0, makes it complete. The placeholders written by upsertProgressOnly match this test.
        return !hasPoster && !hasBackdrop && entity.rating <= 0.0
    }

    /**
     * Each id is enriched at most once at a time; ids already claimed by another call are skipped.
     * Claims are released when the batch ends.
     */
    private suspend fun enrichSkeletonMovies(items: List<MovieEntity>) {
        // distinctBy keeps the first entity per id, and filter then claims each id in the shared
        // set, so ids held by a concurrent batch drop out here. Example: batch [a, a, b] while b
        // is claimed elsewhere leaves fresh = [a].
        val fresh = items.distinctBy { it.movieId }.filter { skeletonEnrichInFlight.add(it.movieId) }
        if (fresh.isEmpty()) return
        AppLogger.d(TAG, "Enrich skeleton: queue ${fresh.size} unique (batch had ${items.size})")
        try {
            // supervisorScope lets one child fail without cancelling its siblings. The catch in
            // each child already logs ordinary failures and rethrows only cancellation, so the
            // batch stops when its scope is cancelled.
            supervisorScope {
                fresh.map { entity ->
                    async {
                        // The permit is taken before the backoff check, so an id refused by
                        // tryAcquireRetry still waits its turn but then releases the permit at
                        // once.
                        skeletonEnrichPermits.withPermit {
                            try {
                                // The Boolean from enrichOneSkeleton is not used; success and
                                // failure both count as an attempt for the backoff.
                                if (tryAcquireRetry(entity.movieId, System.currentTimeMillis())) enrichOneSkeleton(entity)
                            } catch (e: CancellationException) {
                                throw e
                            } catch (e: Exception) {
                                AppLogger.d(TAG, "Skeleton enrich failed for \"${entity.title}\"")
                            }
                        }
                    }
                }.awaitAll()
            }
        } finally {
            // Only ids claimed by this call are released, and in finally, so an id is freed even
            // when the batch is cancelled or throws. A later read can then queue it again.
            fresh.forEach { skeletonEnrichInFlight.remove(it.movieId) }
        }
    }

    // ---- SLM lists ----

    /**
     * Returns the movies of an SLM list in list order, or null when the list is missing, resolves
     * to no movies or fails.
     */
    suspend fun getMovieListFromSlm(cacheId: String?): List<Movie>? = withContext(AppDispatchers.IO) {
        // A null id and a missing or unresolvable list both give null; this function never returns
        // an empty list.
        if (cacheId == null) return@withContext null
        try {
            // A failing store read is treated like a missing list.
            val slmKeys = try { slm.getItems(cacheId) } catch (e: Exception) { null }
            if (slmKeys.isNullOrEmpty()) {
                AppLogger.v(TAG, "No SLM keys found for $cacheId")
                return@withContext null
            }
            // With includeIncomplete false, skeleton rows are dropped from the map and queued for
            // enrichment, so a list shows only complete titles. Example: keys [a, b, c] with b a
            // skeleton give [a, c] now, and b appears on a later read once it is enriched.
            val entities = getMoviesByIdFromRoom(slmKeys, false)
            // The in check tests map keys, so the logged count is the list ids not returned,
            // skeletons included.
            if (entities.size < slmKeys.size && cacheId == LIST_WATCH_NEXT_HEGEMON) {
                AppLogger.w(TAG, "Missing ${slmKeys.count { it !in entities }} watch-next movies from Room")
            }
            // Order follows the SLM keys; unresolved keys are dropped.
            val movies = slmKeys.mapNotNull { entities[it] }
            AppLogger.d(TAG, "Retrieved ${movies.size} movies from SLM for $cacheId (${slmKeys.size} keys)")
            // ifEmpty turns the case where keys exist but none resolved into null as well.
            movies.ifEmpty { null }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.w(TAG, "getMovieListFromSlm($cacheId) failed: ${e.message}")
            null
        }
    }

    /**
     * Loads the movies with the given ids, memory cache first, then Room. With includeIncomplete
     * false, skeleton rows are left out and queued for enrichment.
     */
    suspend fun getMoviesByIdFromRoom(ids: List<String>, includeIncomplete: Boolean = true): Map<String, Movie> =
        withContext(AppDispatchers.IO) {
            // An empty id list returns at once, without touching memory or Room.
            if (ids.isEmpty()) return@withContext emptyMap()
            val now = System.currentTimeMillis()
            // Memory hits come first, in id order, followed by Room rows in the order the DAO
            // returns them. Callers that need list order map their own ids through the result, as
            // getMovieListFromSlm does.
            val result = LinkedHashMap<String, Movie>(ids.size)
            val missing = ArrayList<String>()
            // Duplicate ids are looked up once. A memory hit must be at most
            // DETAILS_CACHE_DURATION old; older entries stay in place and are reread from Room.
            for (id in ids.distinct()) {
                val cached = movieMemoryCache[id]
                if (cached != null && now - cached.second <= DETAILS_CACHE_DURATION) result[id] = cached.first else missing.add(id)
            }
            if (missing.isNotEmpty()) {
                val skeletons = ArrayList<MovieEntity>()
                // Ids that Room does not hold are absent from the result. Room rows are not
                // age-checked here, only memory entries.
                for (entity in movieDao.getMoviesByMovieIds(missing)) {
                    if (isSkeleton(entity)) {
                        skeletons.add(entity)
                        // With includeIncomplete true a skeleton is still returned but never put
                        // into memory, so each read hits Room again until the row is enriched.
                        if (!includeIncomplete) continue
                    }
                    val movie = entity.toMovie()
                    result[entity.movieId] = movie
                    if (!isSkeleton(entity)) movieMemoryCache[entity.movieId] = movie to now
                }
                if (skeletons.isNotEmpty()) {
                    // Enrichment runs in a new scope that is not tied to the caller. This function
                    // returns without waiting for network fetches, and the batch continues even if
                    // the caller is cancelled.
                    CoroutineScope(AppDispatchers.IO).launch { enrichSkeletonMovies(skeletons) }
                }
            }
            result
        }

    /** Movies of the list stored behind a row ("row_meta_<uuid>" holds the list id). */
    suspend fun getMovieListByRowUuid(rowUuid: String): List<Movie> {
        // A row's meta list holds the real list id as its first item. A missing entry and a
        // failing read both fall back to the row uuid as the list id, and the result is empty
        // rather than null.
        val listId = try { slm.getItems("row_meta_$rowUuid")?.firstOrNull() } catch (e: Exception) { null }
        return getMovieListFromSlm(listId ?: rowUuid) ?: emptyList()
    }

    /** The provider list a row points to, or null when the row has no stored list. */
    suspend fun getProviderListForRow(rowUuid: String): List<Movie>? {
        // Unlike getMovieListByRowUuid, a missing meta entry does not fall back to the uuid
        // itself.
        val listId = try { slm.getItems("row_meta_$rowUuid")?.firstOrNull() } catch (e: Exception) { null } ?: return null
        return getMovieListFromSlm(listId)
    }

    /**
     * Publishes a list to SLM, merged with what is stored (new ids are appended; the watchlist
     * keeps the new order first), and saves the movies to Room.
     */
    suspend fun saveListCanonical(key: String, type: String, movies: List<Movie>, replace: Boolean = false) {
        AppLogger.d(TAG, "saveListCanonical START for listId=$key itemCount=${movies.size}")
        // The ids are capped at MAX_LIST_ITEMS, but every movie of the input is still written to
        // Room.
        val limited = prefixTvIds(movies).take(MAX_LIST_ITEMS)
        try {
            // Room is written first so that the ids published below can be resolved. A Room
            // failure is logged and the list is still published.
            saveMoviesToRoom(movies)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.e(TAG, "Persist failed for $key: ${e.message}")
        }
        // replace ignores the stored list. A failing read counts as empty, so the input then
        // replaces the list.
        val existing = if (replace) emptyList() else try { slm.getItems(key) } catch (_: Exception) { null } ?: emptyList()
        val toPublish = if (existing.isEmpty()) limited else {
            // LinkedHashSet keeps first occurrences. With stored [a, b] and incoming [b, c],
            // ordinary lists become [a, b, c] and the watchlist becomes [b, c, a]. The cap is
            // applied after merging, so an ordinary list that already holds 1000 ids keeps its old
            // ids and drops the new ones.
            val res = if (key == LIST_TRAKT_WATCHLIST) LinkedHashSet(limited + existing) else LinkedHashSet(existing + limited)
            res.toList().take(MAX_LIST_ITEMS)
        }
        try {
            // The store is read a second time for this comparison, and an unchanged list is not
            // saved again.
            val current = try { slm.getItems(key) } catch (_: Exception) { null }
            if (current != null && current == toPublish) {
                AppLogger.d(TAG, "saveListCanonical: store already equals computed list for $key - skipping")
                return
            }
            // The save runs on IO, and store failures here are logged, not rethrown.
            withContext(AppDispatchers.IO) { slm.save(key, type, toPublish) }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to save store list for $key: ${e.message}")
        }
    }

    suspend fun saveListById(listId: String, movies: List<Movie>, type: String? = null) {
        try {
            // The type defaults to contentTypeOf, and any failure is only logged.
            saveListCanonical(listId, type ?: contentTypeOf(movies), movies)
        } catch (e: Exception) {
            AppLogger.e(TAG, "saveListById failed for $listId: ${e.message}")
        }
    }

    /** Unlike saveListCanonical, the store receives exactly the incoming ids (no merge). */
    suspend fun saveListReplace(listId: String, type: String?, movies: List<Movie>) {
        // The cap and Room write match saveListCanonical, but the stored list is overwritten with
        // exactly these ids and always saved, even when identical. An empty input empties the
        // list.
        val limited = prefixTvIds(movies).take(MAX_LIST_ITEMS)
        try {
            saveMoviesToRoom(movies)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.e(TAG, "saveListReplace persist failed for $listId: ${e.message}")
        }
        try {
            withContext(AppDispatchers.IO) { slm.save(listId, type ?: "", limited) }
        } catch (e: Exception) {
            AppLogger.e(TAG, "saveListReplace persist to store failed for $listId: ${e.message}")
        }
    }

    /**
     * Refreshes a row from its first page: loads [pageSize] items through [movieRepository] and
     * replaces the row's smart list with their ids. An empty page leaves the list as it was.
     */
    suspend fun createOrReplaceListByIds(rowKey: String, pageSize: Int, movieRepository: MovieRepository) {
        val ids = movieRepository.ensurePageForRow(rowKey, 0, pageSize, false, false)
        if (ids.isNotEmpty()) createOrReplaceListByIdsBody(rowKey, ids, "MIXED")
    }

    /** A cached list's movies and how many it holds; null when nothing is cached under [listName]. */
    suspend fun getList(listName: String): Pair<List<Movie>, Int>? =
        getMovieListFromSlm(listName)?.let { it to it.size }

    /** Replaces the list with [movies]; [totalCount] is the server's full size, logged only. */
    suspend fun saveList(listName: String, movies: List<Movie>, totalCount: Int) {
        // The content type comes from the movies, so an empty list is stored as "MOVIE".
        saveListReplace(listName, contentTypeOf(movies), movies)
        AppLogger.d(TAG, "saveList $listName: ${movies.size} of $totalCount items")
    }

    /** Replaces a smart list (e.g. a Trakt personal list) with exactly these movies. */
    suspend fun saveSmartList(listId: String, movies: List<Movie>, type: String) {
        saveListReplace(listId, type, movies)
    }

    suspend fun saveListReplaceById(listId: String, movies: List<Movie>, type: String) {
        try {
            saveListReplace(listId, type, movies)
        } catch (e: Exception) {
            AppLogger.e(TAG, "saveListReplaceById failed for $listId: ${e.message}")
        }
    }

    /**
     * Saves a movie list under its id. Row lists ("row_<n>...") are saved under the real list id
     * kept in their "row_meta_<n>" list, and skipped when that is missing.
     */
    suspend fun saveMovieList(listId: String, movies: List<Movie>) {
        try {
            var tableName = listId
            if (listId.startsWith("row_")) {
                // The row key is the text between the first and second underscore: "row_5" and
                // "row_5_trending" both look up "row_meta_5".
                val rowIndex = listId.split("_").getOrNull(1).orEmpty()
                val metaRealId = try { slm.getItems("row_meta_$rowIndex")?.firstOrNull() } catch (_: Exception) { null }
                // A row with no resolvable list id is skipped entirely, and Room is not written
                // either.
                if (metaRealId.isNullOrBlank()) {
                    AppLogger.d(TAG, "Row '$listId' -> meta not found; skipping save to avoid accumulating duplicates")
                    return
                }
                tableName = metaRealId
            }
            // This goes through saveListById, so the movies are merged into the stored list rather
            // than replacing it.
            saveListById(tableName, movies, contentTypeOf(movies))
            AppLogger.d(TAG, "Saved ${movies.size} items for list '$listId'")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error in saveMovieList for '$listId': ${e.message}")
        }
    }

    /** Saves the movies themselves to Room without touching any list. */
    suspend fun saveMovieListToDb(movies: List<Movie>) {
        try {
            saveMoviesToRoom(movies)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.e(TAG, "saveMovieListToDb failed: ${e.message}")
        }
    }

    private suspend fun saveMoviesToRoom(movies: List<Movie>) = withContext(AppDispatchers.IO) {
        if (movies.isEmpty()) return@withContext
        val now = System.currentTimeMillis()
        // Entities are keyed by cacheIdFor, so a show with id "1399" becomes row "tv_1399", the
        // same id the list writers publish. All entities of one call share the timestamp now.
        val entities = movies.map { it.copy(id = cacheIdFor(it)).toMovieEntity(now) }
        movieDao.upsertMoviesPreservingWatchStatus(entities)
        // Evicting after the upsert makes the next read take the Room row.
        for (movie in movies) movieMemoryCache.remove(cacheIdFor(movie))
    }

    // TV entries are keyed with a "tv_" prefix; movies keep their id.
    internal fun cacheIdFor(movie: Movie): String =
        if (movie.isMovie || movie.id.startsWith("tv_")) movie.id else "tv_" + movie.id

    /**
     * An empty list satisfies all{} and is labelled "MOVIE"; a list with both kinds is "MIXED".
     */
    private fun contentTypeOf(movies: List<Movie>): String = when {
        movies.all { it.isMovie } -> "MOVIE"
        movies.none { it.isMovie } -> "TV"
        else -> "MIXED"
    }

    suspend fun saveNowPlayingMovies(movies: List<Movie>) {
        // With replace = true the stored list is not merged in, so titles missing from this input
        // disappear from the list.
        saveListCanonical(LIST_NOW_PLAYING, "MOVIE", movies, true)
    }

    /** Saves the ids of movies in progress as the "trakt_in_progress" list. */
    suspend fun saveMoviesInProgress(movies: List<Movie>) {
        saveListReplace(LIST_TRAKT_IN_PROGRESS, "MOVIE", movies)
    }

    suspend fun appendListItemsToSLM(listId: String, movies: List<Movie>) = withContext(AppDispatchers.IO) {
        try {
            // Ids already in the list keep their place, and new ones are trimmed, stripped of
            // blanks and appended at the end. The cap keeps the first 1000, so once the list is
            // full new ids are lost. A null type is passed to the store.
            val current = LinkedHashSet(slm.getItems(listId) ?: emptyList())
            movies.map { cacheIdFor(it).trim() }.filter { it.isNotEmpty() }.forEach { current.add(it) }
            slm.save(listId, null, current.toList().take(MAX_LIST_ITEMS))
        } catch (e: Exception) {
            AppLogger.e(TAG, "SLM append items failed listId=$listId: ${e.message}")
        }
    }

    suspend fun clearListInSLM(listName: String) = withContext(AppDispatchers.IO) {
        try {
            slm.remove(listName)
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error clearing list in SLM", e)
        }
    }

    /** Clears the row's list and its meta entry. Returns false on failure. */
    suspend fun clearRowCache(rowId: String): Boolean = try {
        // Both removals run in order on IO. If the first throws, the meta entry stays and false is
        // returned.
        withContext(AppDispatchers.IO) {
            slm.remove("row_$rowId")
            slm.remove("row_meta_$rowId")
        }
        true
    } catch (e: Exception) {
        AppLogger.e(TAG, "clearRowCache failed for $rowId: ${e.message}")
        false
    }

    suspend fun forceCleanAllCachesForRow(rowId: String): Boolean = clearRowCache(rowId)


    /** Removes Trakt list metadata of lists that no longer exist (at most 100 keys per run). */
    suspend fun cleanupOrphanedMetadata(activeListIds: Set<String>) = withContext(AppDispatchers.IO) {
        try {
            val metaPrefix = "trakt_list_meta_"
            // Only keys with the prefix are candidates, so episode positions in the same
            // preferences are kept. At most 100 keys go per run, and later runs remove the rest.
            val toRemove = metadataPrefs.all.keys.filter { key ->
                key.startsWith(metaPrefix) && key.removePrefix(metaPrefix) !in activeListIds
            }.take(100)
            if (toRemove.isNotEmpty()) {
                // All removals share one editor and are written with a single asynchronous apply.
                metadataPrefs.edit().apply {
                    toRemove.forEach { remove(it) }
                    apply()
                }
                AppLogger.d(TAG, "Cleaned up ${toRemove.size} orphaned keys")
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "cleanupOrphanedMetadata failed: ${e.message}")
        }
    }

    /**
     * Saves a list under cacheId, merged with the items already stored there (new ids appended),
     * and waits until the store holds it. The title is kept as the list's name.
     */
    suspend fun saveMovieListWithCacheIdAndWait(cacheId: String, movies: List<Movie>, title: String?) {
        // Room failures propagate to the caller here, unlike in saveListCanonical.
        val ids = prefixTvIds(movies)
        saveMoviesToRoom(movies)
        val existing = try { slm.getItems(cacheId) } catch (e: Exception) { null } ?: emptyList()
        // Stored ids keep their order and new ones are appended: stored [a, b] and incoming [b, c]
        // give [a, b, c].
        val merged = LinkedHashSet(existing + ids).toList().take(MAX_LIST_ITEMS)
        // An unchanged list is not saved.
        if (existing == merged) return
        // The call returns only after slm.save has returned on IO.
        withContext(AppDispatchers.IO) { slm.save(cacheId, title, merged) }
    }

    // ---- Row metadata ----

    /**
     * Stores the list a row shows under "row_meta_<rowId>". For "because_you_watched", a row that
     * already points to a Trakt list is kept.
     */
    suspend fun saveRowMeta(rowId: String, category: String) {
        try {
            val metaKey = "row_meta_$rowId"
            // A "because you watched" row that already points to any "trakt_" list is left as it
            // is.
            if (category == "because_you_watched") {
                val current = try { withContext(AppDispatchers.IO) { slm.getItems(metaKey) } } catch (e: Exception) { null }
                if (current?.any { it.startsWith("trakt_") } == true) return
            }
            val resolvedCategory = when {
                // Examples: "personal_list_42" becomes "trakt_42", "in_progress_movies" becomes
                // "trakt_in_progress" and "history" becomes "trakt_history". An unmapped category
                // such as "because_you_watched" is stored unchanged.
                category.startsWith("personal_list_") -> "trakt_${category.substringAfter("personal_list_")}"
                category == "in_progress" || category == "in_progress_movies" -> LIST_TRAKT_IN_PROGRESS
                category == "history" || category == "trakt_watch_history" -> LIST_TRAKT_HISTORY
                category == "hidden_gems" -> LIST_HIDDEN_GEMS
                category == "android_channel_watch_next_hegemon" -> LIST_WATCH_NEXT_HEGEMON
                else -> category
            }
            AppLogger.d(TAG, "Resolved row category -> $resolvedCategory")
            // The meta list holds exactly one id, which the readers take with firstOrNull.
            withContext(AppDispatchers.IO) { slm.save(metaKey, "ROW_META", listOf(resolvedCategory)) }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to save row metadata to SLM for '$rowId'", e)
        }
    }

    /** Returns the display name of a row's "because you watched" source list, or null. */
    fun getRowMeta(rowUuid: String): String? {
        return try {
            val listId = slm.getItems("row_meta_$rowUuid")?.firstOrNull() ?: return null
            // Other kinds of list return null. This reads the store on the calling thread.
            if (listId.startsWith("trakt_because_you_watched_")) slm.lookupName(listId) else null
        } catch (e: Exception) {
            AppLogger.w(TAG, "Failed row metadata: ${e.message}")
            null
        }
    }

    /** Extracts "Because you watched X" source titles from row list ids. */
    fun getBecauseYouWatchedSources(excludeId: String, rowUuids: List<String>): Set<String> {
        val result = mutableSetOf<String>()
        for (uuid in rowUuids) {
            if (uuid == excludeId) continue
            try {
                val listId = slm.getItems("row_meta_$uuid")?.firstOrNull() ?: continue
                if (listId.startsWith("trakt_because_you_watched_")) {
                    // "trakt_because_you_watched_X" yields "X", and the set drops repeats across
                    // rows.
                    result.add(listId.substringAfter("trakt_because_you_watched_"))
                }
            } catch (e: Exception) {
                // A row whose metadata can't be read is skipped.
            }
        }
        return result
    }

    // ---- Trakt list metadata ("hash|updatedAt|mediaCount") ----

    fun saveTraktListMeta(listId: String, mediaCount: Int, updatedAt: Long, hash: String) {
        try {
            // The values are stored as one string: hash "abc", updatedAt 5000 and count 12 give
            // "abc|5000|12".
            metadataPrefs.edit().putString("trakt_list_meta_$listId", "$hash|$updatedAt|$mediaCount").apply()
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error saving Trakt list meta for $listId: ${e.message}")
        }
    }

    fun getTraktListMeta(listId: String): Triple<String, Long, Int>? {
        return try {
            // Splitting on "|" means a hash that contains "|" yields more than three parts and
            // reads back as null.
            val parts = (metadataPrefs.getString("trakt_list_meta_$listId", null) ?: return null).split("|")
            if (parts.size != 3) return null
            // A non-numeric time or count throws, and the catch returns null, the same as for a
            // missing entry.
            Triple(parts[0], parts[1].toLong(), parts[2].toInt())
        } catch (e: Exception) {
            null
        }
    }

    fun clearTraktListMeta() {
        try {
            val editor = metadataPrefs.edit()
            // Only Trakt meta keys are removed; episode positions share these preferences and
            // stay.
            metadataPrefs.all.keys.filter { it.startsWith("trakt_list_meta_") }.forEach { editor.remove(it) }
            editor.apply()
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error clearing Trakt list metadata", e)
        }
    }

    // ---- Movie details ----

    /** Returns a cached movie, or null when it is missing or older than the cache duration. */
    suspend fun getMovieDetails(movieId: String): Movie? = withContext(AppDispatchers.IO) {
        try {
            var result = movieDao.getMovie(movieId)
            // A bare id that is not in Room is retried as a show, so "1399" falls back to
            // "tv_1399". Ids that already have the prefix are not retried.
            if (result == null && !movieId.startsWith("tv_")) result = movieDao.getMovie("tv_$movieId")
            result?.let {
                // An expired row is deleted, not just hidden, so later calls also return null
                // until the row is saved again.
                if (System.currentTimeMillis() - it.timestamp > DETAILS_CACHE_DURATION) {
                    movieDao.deleteMovie(it.movieId)
                    return@withContext null
                }
                it.toMovie()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.e(TAG, "getMovieDetails($movieId) failed: ${e.message}")
            null
        }
    }

    suspend fun getMovieDetail(movieId: String): Movie? = getMovieDetails(movieId)

    /** Returns a movie's full details (movie row plus detail row), or null when missing/expired. */
    suspend fun getMovieDetailFull(movieId: String): MovieDetail? = withContext(AppDispatchers.IO) {
        try {
            var result = movieDao.getMovieWithDetails(movieId)
            if (result == null && !movieId.startsWith("tv_")) result = movieDao.getMovieWithDetails("tv_$movieId")
            result?.let {
                // The expiry test matches getMovieDetails, but the row is left in Room.
                if (System.currentTimeMillis() - it.first.timestamp > DETAILS_CACHE_DURATION) return@withContext null
                try {
                    it.first.toMovieDetail(it.second)
                } catch (e: Exception) {
                    // If the stored rows can't be converted, a MovieDetail built from the movie
                    // row alone is returned instead of failing.
                    MovieDetail(movie = it.first.toMovie())
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.e(TAG, "getMovieDetailFull($movieId) failed: ${e.message}")
            null
        }
    }

    suspend fun isMovieDetailsCached(movieId: String): Boolean = withContext(AppDispatchers.IO) {
        try {
            // Any memory entry or Room row counts, whatever its age, and the "tv_" form is not
            // tried.
            movieMemoryCache.containsKey(movieId) || movieDao.getMovie(movieId) != null
        } catch (e: Exception) {
            false
        }
    }

    /** Saves a movie row (keeping stored watch state) and refreshes the memory copy. */
    suspend fun saveMovieDetails(movie: Movie) = withContext(AppDispatchers.IO) {
        try {
            val id = cacheIdFor(movie)
            val stored = movie.copy(id = id)
            // The row is stored under cacheIdFor, so a show's bare id is saved as "tv_<id>".
            movieDao.upsertMoviePreservingWatchStatus(stored.toMovieEntity(System.currentTimeMillis()), null)
            // The memory copy is the merged row (with the preserved watch state); skeletons stay out.
            val saved = movieDao.findMovieById(id)
            if (saved != null && !isSkeleton(saved)) movieMemoryCache[id] = saved.toMovie() to System.currentTimeMillis() else movieMemoryCache.remove(id)
            // The emitted id is the prefixed one, the same key that lists and memory use.
            _movieUpdates.tryEmit(id)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.e(TAG, "saveMovieDetails failed for ${movie.id}: ${e.message}")
        }
    }

    suspend fun saveMovieDetailsBatch(movies: List<Movie>) {
        // Movies are saved one after another. Each failure is caught inside saveMovieDetails, so
        // one bad movie does not stop the rest.
        for (movie in movies) saveMovieDetails(movie)
    }

    /** Saves a full detail: the movie row and its detail row. */
    suspend fun saveMovieDetail(detail: MovieDetail) = withContext(AppDispatchers.IO) {
        try {
            val (entity, detailEntity) = detail.toEntities()
            // Both rows are written in one DAO call. The memory entry is then dropped rather than
            // refreshed, so the next read loads the stored row from Room.
            movieDao.upsertMovieWithDetails(entity, detailEntity)
            movieMemoryCache.remove(entity.movieId)
            _movieUpdates.tryEmit(entity.movieId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.e(TAG, "saveMovieDetail failed: ${e.message}")
        }
    }

    /** Returns the memory-cached movies for the given ids that are still fresh. */
    fun getCachedMovies(movieIds: List<String>): Map<String, Movie> {
        if (movieIds.isEmpty()) return emptyMap()
        val now = System.currentTimeMillis()
        val result = HashMap<String, Movie>(movieIds.size)
        for (movieId in movieIds) {
            // Reads memory only: missing or stale ids are left out, and Room is never read.
            val (movie, timestamp) = movieMemoryCache[movieId] ?: continue
            // Stale entries are skipped here but not removed.
            if (now - timestamp <= DETAILS_CACHE_DURATION) result[movieId] = movie
        }
        return result
    }

    fun evictMemoryCacheKeys(keys: Set<String>) {
        if (keys.isEmpty()) return
        for (key in keys) movieMemoryCache.remove(key)
        // The logged count is the number of keys passed, including those that were not cached.
        AppLogger.d(TAG, "Evicted ${keys.size} stale memory cache entries")
    }

    fun clearMemoryCache() {
        val count = movieMemoryCache.size
        movieMemoryCache.clear()
        AppLogger.d(TAG, "Cleared memory cache ($count entries)")
    }

    /** After a watch-status change: drops the in-memory movies (they carry status and progress) so lists and counts re-read Room. */
    fun invalidateMovieCountCache() = clearMemoryCache()

    fun getMovieUpdates(): SharedFlow<String> = movieUpdates

    // ---- Logos ----

    suspend fun getMovieLogo(movieId: String): String? {
        // ifEmpty turns a NO_LOGO entry into null, so a known miss returns null without touching
        // Room.
        logoCache[movieId]?.let { return it.ifEmpty { null } }
        val logo = withContext(AppDispatchers.IO) { movieDao.getMovie(movieId)?.logoPath }
        // A missing row or a null logo is remembered as NO_LOGO. The entry stays until
        // saveMovieLogo or clearAllCache replaces it.
        logoCache[movieId] = logo ?: NO_LOGO
        return logo?.ifEmpty { null }
    }

    /** Stores a movie's logo path (null clears it) in Room and the logo cache. */
    suspend fun saveMovieLogo(movieId: String, logoUrl: String?) = withContext(AppDispatchers.IO) {
        try {
            // The logo cache is set before Room is read, so it holds the new value even when the
            // movie has no row and nothing is written.
            logoCache[movieId] = logoUrl ?: NO_LOGO
            val entity = movieDao.getMovie(movieId) ?: return@withContext
            movieDao.updateMovieRow(entity.copy(logoPath = logoUrl))
            movieMemoryCache.remove(movieId)
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error saving movie logo", e)
        }
    }

    suspend fun updateMovieLogo(movieId: String, logoUrl: String) = saveMovieLogo(movieId, logoUrl)

    // ---- Progress ----

    /** Progress (percent) stored for a movie, trying the tv_ form too; null when unknown. */
    suspend fun getSavedProgressPercent(movieId: String): Float? = withContext(AppDispatchers.IO) {
        try {
            // As in getMovieDetails, a bare id also tries its "tv_" form.
            val entity = movieDao.getMovie(movieId) ?: if (!movieId.startsWith("tv_")) movieDao.getMovie("tv_$movieId") else null
            // Zero or negative progress reads as null.
            entity?.progress?.toFloat()?.takeIf { it > 0f }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * There is no prefix fallback and no catch, so a database error reaches the caller.
     */
    suspend fun getProgressFromColumn(movieId: String): Double? = withContext(AppDispatchers.IO) {
        movieDao.getMovie(movieId)?.progress
    }

    suspend fun updateMovieProgress(movieId: String, progress: Float) {
        // isShow comes only from the prefix, so a bare show id is written under that bare id.
        upsertProgressOnly(movieId, progress.toDouble(), movieId.startsWith("tv_"))
    }

    /**
     * Writes only the progress of a row; TV ids are stored with a "tv_" prefix. A row that does not
     * exist yet gets a placeholder so the progress is kept.
     */
    suspend fun upsertProgressOnly(movieId: String, progress: Double, isShow: Boolean) = withContext(AppDispatchers.IO) {
        try {
            // For a show, "1399" becomes "tv_1399". An id that already has the prefix is used as
            // is, and movies keep their own id.
            val effectiveId = if (!isShow || movieId.startsWith("tv_")) movieId else "tv_$movieId"
            val now = System.currentTimeMillis()
            // Progress of 100 or more gives WATCHED, 37.5 gives IN_PROGRESS, and 0 or below gives
            // NOT_STARTED.
            val status = when {
                progress >= 100.0 -> "WATCHED"
                progress > 0.0 -> "IN_PROGRESS"
                else -> "NOT_STARTED"
            }
            if (movieDao.getMovie(effectiveId) != null) {
                movieDao.updateProgress(effectiveId, progress, status, now)
            } else {
                // The placeholder has no poster, backdrop or rating, so isSkeleton treats it as a
                // skeleton. List reads with includeIncomplete false leave it out and queue it for
                // enrichOneSkeleton, which uses the tmdbId parsed here ("tv_1399" gives 1399).
                movieDao.upsertMovieEntity(
                    MovieEntity(
                        movieId = effectiveId, tmdbId = effectiveId.removePrefix("tv_").toIntOrNull(), traktId = null,
                        imdbId = null, title = "Unknown", originalTitle = null, overview = "", releaseDate = null,
                        posterPath = null, backdropPath = null, landscapePoster = null, logoPath = null, rating = 0.0,
                        voteCount = 0, popularity = 0.0, genreIds = null, mediaType = if (isShow) "tv" else "movie",
                        originalLanguage = null, additionalRatings = null, sourceList = null, seasonNumber = null,
                        episodeNumber = null, progress = progress, watchStatus = status, progressUpdatedAt = now,
                        timestamp = now
                    )
                )
            }
            // Evicting first and then emitting lets listeners read the new progress from Room.
            movieMemoryCache.remove(effectiveId)
            _movieUpdates.tryEmit(effectiveId)
        } catch (e: Exception) {
            AppLogger.e(TAG, "upsertProgressOnly failed: ${e.message}")
        }
    }

    /** Marks the given ids as watched in Room. */
    suspend fun markWatched(ids: Set<String>) = withContext(AppDispatchers.IO) {
        if (ids.isEmpty()) return@withContext
        try {
            // The ids are passed as given, without "tv_" normalisation, and the same ids are
            // evicted from memory.
            movieDao.batchUpdateWatchStatus(ids.toList())
            ids.forEach { movieMemoryCache.remove(it) }
        } catch (e: Exception) {
            AppLogger.e(TAG, "markWatched failed: ${e.message}")
        }
    }

    /** Stores an episode's position under "episode_progress_<series>_<season>_<episode>". */
    suspend fun updateEpisodeProgress(seriesId: String, seasonNumber: Int, episodeNumber: Int, progressSeconds: Float) {
        withContext(AppDispatchers.IO) {
            try {
                // "tv_1399", season 1, episode 2 gives the keys
                // "episode_progress_tv_1399_1_2_progress" (seconds) and
                // "episode_progress_tv_1399_1_2_updated_at" (ms).
                val key = "episode_progress_${seriesId}_${seasonNumber}_$episodeNumber"
                metadataPrefs.edit()
                    .putFloat("${key}_progress", progressSeconds)
                    .putLong("${key}_updated_at", System.currentTimeMillis())
                    .apply()
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error updating episode progress: ${e.message}")
            }
        }
    }

    // ---- Fanart ----

    suspend fun markFanartAttempted(movieId: String, timestamp: Long) = withContext(AppDispatchers.IO) {
        try {
            // A movie without a row is skipped, and no placeholder is created.
            val entity = movieDao.getMovie(movieId) ?: return@withContext
            movieDao.updateMovieRow(entity.copy(lastFanartAttemptAt = timestamp))
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error marking fanart attempted: ${e.message}")
        }
    }

    suspend fun getFanartAttemptTimestamps(movieIds: List<String>): Map<String, Long?> = withContext(AppDispatchers.IO) {
        // Ids without a row are missing from the map, and a row whose column is null maps to null.
        movieDao.getMoviesByMovieIds(movieIds).associate { it.movieId to it.lastFanartAttemptAt }
    }

    // ---- Spotlight ----

    /**
     * Saves the spotlight list and remembers, per movie id, the source it came from.
     */
    suspend fun saveSpotlightMovies(movies: List<Movie>) {
        // An empty input returns early, so the previous spotlight list and its source map stay.
        if (movies.isEmpty()) return
        try {
            saveListReplace(LIST_SPOTLIGHT, "MIXED", movies)
            // Keys use cacheIdFor, the same ids saveListReplace publishes. A movie without a
            // source list is stored with an empty value, which getSpotlightMovies skips.
            val sourceMap = movies.associate { cacheIdFor(it) to (it.sourceList ?: "") }
            // The list is written before the map, so if the map write fails the list is still
            // updated.
            spotlightSourcePrefs.edit().putString(spotlightSourceMapKey, gson.toJson(sourceMap)).apply()
        } catch (e: Exception) {
            AppLogger.e(TAG, "saveSpotlightMovies failed: ${e.message}")
        }
    }

    /** The spotlight list with each movie's stored source list applied; null when none is cached. */
    suspend fun getSpotlightMovies(): List<Movie>? {
        val movies = getMovieListFromSlm(LIST_SPOTLIGHT) ?: return null
        val targetMap = loadSpotlightSourceMap()
        // With no stored map, the list is returned as it came from Room.
        if (targetMap.isEmpty()) return movies
        return movies.map { movie ->
            val source = targetMap[movie.id]
            // A stored source replaces the movie's own only when it is non-empty and different;
            // otherwise the same instance is kept.
            if (!source.isNullOrEmpty() && movie.sourceList != source) movie.copy(sourceList = source) else movie
        }
    }

    private fun loadSpotlightSourceMap(): Map<String, String> {
        return try {
            val json = spotlightSourcePrefs.getString(spotlightSourceMapKey, null) ?: return emptyMap()
            // A missing entry and unreadable or malformed JSON all yield an empty map.
            gson.fromJson<Map<String, String>>(json, SpotlightSourceMapType().type) ?: emptyMap()
        } catch (e: Exception) {
            emptyMap()
        }
    }

    /**
     * Reads the store synchronously, and a failure counts as not cached.
     */
    fun isSpotlightCached(): Boolean = try {
        !slm.getItems(LIST_SPOTLIGHT).isNullOrEmpty()
    } catch (e: Exception) {
        false
    }

    // ---- Cleanup ----

    /** Removes expired movie rows and every stored list. */
    suspend fun clearAllCache() = withContext(AppDispatchers.IO) {
        try {
            // The steps run in order inside one try, so if one fails the later ones are skipped.
            // Stored lists are removed one by one, and a failing removal stops the loop.
            movieDao.clearAllCache()
            movieMemoryCache.clear()
            logoCache.clear()
            for (listId in slm.getAll()) slm.remove(listId)
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error clearing all cache", e)
        }
    }

    suspend fun clearExpiredCache() {
        clearExpiredCaches(this)
    }

    /**
     * Level 1 clears expired entries; 2 also entries older than 7 days; 3 also entries older than
     * 24 hours and low-priority lists. Returns the number of entries freed.
     */
    suspend fun smartCleanup(level: Int = 2): Int {
        return try {
            // The counts from the helpers are added up. Level 3 uses a 24-hour cutoff where level
            // 2 uses 7 days. Any other level frees nothing and returns 0.
            val freed = when (level) {
                1 -> clearExpiredCaches(this)
                2 -> clearExpiredCaches(this) + clearOldCaches(this, TimeUnit.DAYS.toMillis(7))
                3 -> clearExpiredCaches(this) + clearOldCaches(this, TimeUnit.HOURS.toMillis(24)) + clearLowPriorityCaches(this)
                else -> 0
            }
            AppLogger.d(TAG, "Smart cleanup level $level freed $freed entries")
            freed
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error during smart cleanup: ${e.message}")
            0
        }
    }

    /** Item count and last update of each well-known list. */
    suspend fun getCacheAnalytics(): CacheAnalytics = withContext(AppDispatchers.IO) {
        val analytics = CacheAnalytics()
        try {
            // Sixteen fixed lists are checked; other lists in the store are not reported.
            val listNames = listOf(LIST_SPOTLIGHT, LIST_NOW_PLAYING, LIST_TRENDING_MOVIES, LIST_TRENDING_SERIES, LIST_TRENDING_MOVIES_DAY,
                LIST_TRENDING_SERIES_DAY, LIST_SPOTLIGHT_TRAKT, LIST_TRAKT_WATCHED, LIST_TRAKT_COLLECTION, LIST_TRAKT_WATCHLIST,
                LIST_TRAKT_POPULAR, LIST_TRAKT_ANTICIPATED, LIST_TRAKT_TRENDING, LIST_USER_LISTS, LIST_USER_FAVORITES, LIST_USER_WATCH_LATER)
            for (listName in listNames) {
                // A read failure counts as an empty list with time 0, so one failing list does not
                // abort the report.
                val count = try { slm.getItems(listName)?.size ?: 0 } catch (e: Exception) { 0 }
                val timestamp = try { slm.getLastUpdated(listName) } catch (e: Exception) { 0L }
                // The last argument marks the list as present when it holds at least one id.
                analytics.addCache(count, timestamp, listName, count > 0)
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error generating analytics: ${e.message}")
        }
        analytics
    }

    suspend fun optimizeCacheUsage(analytics: CacheAnalytics? = null) {
        // When no analytics are given, a fresh report is built. If that throws, the method returns
        // without logging.
        val liveAnalytics = analytics ?: try { getCacheAnalytics() } catch (e: Exception) { return }
        // 30 * 60 * 1000 ms is 30 minutes.
        val idle = liveAnalytics.getIdleCacheIds(30 * 60 * 1000L)
        if (idle.isNotEmpty()) AppLogger.d(TAG, "Found ${idle.size} idle cache entries")
        val expired = liveAnalytics.getExpiredCacheIds()
        if (expired.isNotEmpty()) AppLogger.d(TAG, "Found ${expired.size} expired cache entries")
    }

    companion object {
        @Volatile
        private var INSTANCE: MovieCacheManager? = null

        const val LIST_NOW_PLAYING = "now_playing"
        const val LIST_POPULAR_MOVIES = "popular_movies"
        const val LIST_POPULAR_TV = "popular_tv"
        const val LIST_TRENDING_MOVIES = "trending_movies"
        const val LIST_TRENDING_MOVIES_DAY = "trending_movies_day"
        const val LIST_TRENDING_SERIES = "trending_series"
        const val LIST_TRENDING_SERIES_DAY = "trending_series_day"

        const val LIST_SPOTLIGHT = "spotlight"
        const val LIST_SPOTLIGHT_TRAKT = "spotlight_trakt"

        const val LIST_TRENDING_TV_DAY = "trending_tv_day"
        const val LIST_TOP_RATED_MOVIES = "top_rated_movies"
        const val LIST_UPCOMING_MOVIES = "upcoming_movies"
        const val LIST_TOP_RATED_TV = "top_rated_tv"
        const val LIST_ON_THE_AIR_TV = "on_the_air_tv"
        const val LIST_AIRING_TODAY_TV = "airing_today_tv"
        const val LIST_HIDDEN_GEMS = "trakt_hidden_gems"

        const val LIST_USER_LISTS = "user_lists"
        const val LIST_USER_FAVORITES = "user_favorites"
        const val LIST_USER_WATCH_LATER = "user_watch_later"
        const val LIST_TRAKT_USER_LIST_PREFIX = "trakt_"

        const val LIST_TRAKT_WATCHLIST = "trakt_watchlist"
        const val LIST_TRAKT_HISTORY = "trakt_history"
        const val LIST_TRAKT_WATCH_HISTORY_MOVIES = "trakt_watch_history_movies"
        const val LIST_TRAKT_WATCH_HISTORY_SHOWS = "trakt_watch_history_shows"
        const val LIST_TRAKT_TRENDING = "trakt_trending"
        const val LIST_TRAKT_POPULAR = "trakt_popular"
        const val LIST_TRAKT_WATCHED = "trakt_watched"
        const val LIST_TRAKT_ANTICIPATED = "trakt_anticipated"
        const val LIST_TRAKT_SHOWS_PROGRESS = "trakt_shows_progress"
        const val LIST_TRAKT_MOVIES_PROGRESS = "trakt_movies_progress"
        const val LIST_TRAKT_IN_PROGRESS = "trakt_in_progress"

        const val LIST_TRAKT_BECAUSE_YOU_WATCHED = "trakt_because_you_watched"
        const val LIST_TRAKT_COLLECTION = "trakt_collection"

        const val LIST_SYNCLER_WATCH_NEXT = "syncler_watch_next"
        const val LIST_STREMIO_WATCH_NEXT = "stremio_watch_next"

        const val LIST_WATCH_NEXT_HEGEMON = "watch_next_hegemon"

        const val EPISODES_PREFIX = "episodes_"

        /**
         * Upper bound on ids per stored list, applied by the list writers after prefixing and
         * merging.
         */
        const val MAX_LIST_ITEMS = 1000
        const val MIGRATE_LISTS_TO_SLM = true

        /**
         * The first call must pass a context or it throws IllegalArgumentException. Later calls
         * return the existing instance and ignore any context given.
         */
        fun getInstance(context: Context? = null): MovieCacheManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: if (context != null) {
                    // Only the application context is kept, so the singleton holds no Activity.
                    val instance = MovieCacheManager(context.applicationContext, SmartListManagerProvider.getInstance())
                    INSTANCE = instance
                    instance
                } else {
                    throw IllegalArgumentException("Context is required for first initialization")
                }
            }
        }

        fun normalizeListName(rawName: String?): String {
            // Input is lowercased first, so row names come back lowercased too; null or blank
            // input gives "".
            val name = rawName?.lowercase().orEmpty()
            if (name.isBlank()) return ""

            // Branches are tested top down and the first match wins. Examples: "Now Playing" gives
            // "now_playing", and "Trending Movies Today" gives "trending_movies_day" because
            // "today" contains "day". "tv trending day" gives "trending_tv_day", and "My List"
            // gives "my_list".
            return when {
                name == LIST_NOW_PLAYING ||
                    name == "now playing" -> "now_playing"
                name == LIST_TRENDING_MOVIES ||
                    name == "trending movies" -> "trending_movies"
                name == LIST_TRENDING_MOVIES_DAY ||
                    name == "trending movies day" ||
                    (name.startsWith("trending") && name.contains("day") &&
                        !name.contains("tv") && !name.contains("series")) -> "trending_movies_day"
                // "trending_tv_day" is caught here and folded into the series list
                name == LIST_TRENDING_SERIES ||
                    name == "trending series" ||
                    (name == LIST_TRENDING_TV_DAY && name.contains("tv")) -> "trending_series"
                name == LIST_TRENDING_TV_DAY ||
                    name == "tv_trending_day" ||
                    name == "tv trending day" ||
                    name == "tv_trending" -> "trending_tv_day"
                name == LIST_TRENDING_SERIES_DAY ||
                    name == "trending series day" -> "trending_series_day"
                name == LIST_POPULAR_MOVIES ||
                    name == "popular movies" ||
                    name == "popular" -> "popular_movies"
                name == LIST_UPCOMING_MOVIES ||
                    name == "upcoming" -> "upcoming_movies"
                name == LIST_POPULAR_TV ||
                    name == "popular tv" ||
                    name == "tv_popular" -> "popular_tv"
                name == LIST_TOP_RATED_TV ||
                    name == "top rated tv" -> "top_rated_tv"
                name == LIST_ON_THE_AIR_TV ||
                    name == "on the air tv" -> "on_the_air_tv"
                name == LIST_AIRING_TODAY_TV ||
                    name == "airing today tv" -> "airing_today_tv"
                else -> if (name.startsWith("row_meta_") || name.startsWith("row_")) name else name.replace(' ', '_')
            }
        }

        /**
         * TV entries get one "tv_" prefix ("123" becomes "tv_123"), ids that already have it are
         * not doubled, and movie ids are passed through unchanged (the keys rows are stored under).
         */
        /** [existing] followed by the movies of [incoming] whose id it does not hold yet. */
        fun mergeItems(existing: List<Movie>, incoming: List<Movie>): List<Movie> {
            val seen = existing.mapTo(HashSet()) { it.id }
            // add returns false for ids already seen, so duplicates inside incoming are dropped
            // too, while duplicates already in existing stay. Example: [a, b] merged with [b, c,
            // c] gives [a, b, c].
            return existing + incoming.filter { seen.add(it.id) }
        }

        /**
         * Applies the same rule as cacheIdFor to a whole list, so published list ids and Room row
         * ids use the same keys.
         */
        fun prefixTvIds(ids: List<Movie>): List<String> {
            return ids.map { movie ->
                when {
                    movie.isMovie -> movie.id
                    movie.id.startsWith("tv_") -> movie.id
                    else -> "tv_${movie.id}"
                }
            }
        }

    }
}
