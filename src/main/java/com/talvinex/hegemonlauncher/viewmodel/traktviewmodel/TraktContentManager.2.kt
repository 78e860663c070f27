/*
 * Supplies Trakt content to the launcher's rows: it turns Trakt list items into Movie objects,
 * fetches list pages from the endpoint matching each list id, and fills the movie cache page by
 * page in the background. It also builds "because you watched" suggestions. Paging runs per list.
 * syncListWithHashCheck creates the list's sync state, queues page 1 and starts one worker. The
 * worker drains that state's channel and queues each following page itself. requestVisiblePage and
 * resumeListLoading add requests to the same channel, while cancelListSync, cancelListLoading and
 * disconnectWatchlist stop the worker or reset the state. All of these share the listSyncStates
 * and activeWorkers maps, keyed by list id.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import android.content.Context
import android.content.SharedPreferences
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.model.WatchStatus
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.repository.TmdbHydrationManager
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.PagedTraktItems
import com.talvinex.hegemonlauncher.service.traktservice.TraktList
import com.talvinex.hegemonlauncher.service.traktservice.TraktListItem
import com.talvinex.hegemonlauncher.service.traktservice.getWatchedHistoryPaged as getHistoryPage
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.util.concurrent.ConcurrentHashMap

class TraktContentManager(
    internal val context: Context,
    internal val traktService: TraktService,
    internal val hydrationManager: TmdbHydrationManager,
    private val viewModelScope: CoroutineScope
) {
    internal val TAG = "TraktContentManager"
    internal val _popularMovies = MutableStateFlow<List<Movie>>(emptyList())
    private val popularMovies: StateFlow<List<Movie>> = _popularMovies.asStateFlow()
    internal val _trendingMovies = MutableStateFlow<List<Movie>>(emptyList())
    private val trendingMovies: StateFlow<List<Movie>> = _trendingMovies.asStateFlow()
    private val _becauseYouWatchedTitle = MutableStateFlow<String?>(null)
    private val becauseYouWatchedTitle: StateFlow<String?> = _becauseYouWatchedTitle.asStateFlow()
    private val _becauseYouWatchedMovies = MutableStateFlow<List<Movie>>(emptyList())
    private val becauseYouWatchedMovies: StateFlow<List<Movie>> = _becauseYouWatchedMovies.asStateFlow()
    internal val _userLists = MutableStateFlow<List<TraktList>>(emptyList())
    private val userLists: StateFlow<List<TraktList>> = _userLists.asStateFlow()
    internal val _listItems = MutableStateFlow<List<Movie>>(emptyList())
    private val listItems: StateFlow<List<Movie>> = _listItems.asStateFlow()
    /**
     * Sync state per list id. It is created only by syncListWithHashCheck, replaced by
     * cancelListSync and removed by disconnectWatchlist, so the paging methods do nothing for a
     * list until it has been synced once.
     */
    private val listSyncStates = ConcurrentHashMap<String, ListSyncState>()
    /**
     * Time in milliseconds of the last background check for each list id. refreshSyncedListRows
     * uses it to skip lists checked within the last 10 seconds.
     */
    private val lastBackgroundRefreshAt = ConcurrentHashMap<String, Long>()
    /**
     * The running page worker for each list id. startPageQueueWorker, requestVisiblePage and
     * resumeListLoading test for an entry here so that a second worker is not started on the same
     * channel.
     */
    internal val activeWorkers = ConcurrentHashMap<String, Job>()
    /**
     * Per-profile preferences, created on first access. Keys of the form trakt_list_meta_<listId>
     * tell refreshSyncedListRows which lists have been synced.
     */
    private val prefs: SharedPreferences by lazy {
        profilePrefs(context, "trakt_list_metadata")
    }
    companion object {
        /**
         * Items per Trakt page. It is used both for fetching and for turning cached item counts
         * into page numbers.
         */
        private const val PAGE_SIZE = 50
        /**
         * How many items past the requested index requestVisiblePage looks ahead when it picks a
         * page to prefetch.
         */
        private const val MIN_INITIAL_ITEMS = 20
        private const val METADATA_EXPIRY_DAYS = 30L
        private const val MAX_RETRY_ATTEMPTS = 3
        private const val FETCH_TIMEOUT_MS = 15_000L
        private const val SYNC_TIMEOUT_MS = 30_000L
        private const val MAX_GREEDY_PAGES = 5
    }
    /**
     * Maps a Trakt item to a Movie, or returns null when the item has no TMDB id or its type is
     * unsupported. Movies of the watched history ([watched]) are marked watched; those of other lists (the
     * watchlist...), shows and episodes are not.
     */
    internal fun toMovie(item: com.talvinex.hegemonlauncher.service.traktservice.TraktListItem, watched: Boolean = false): Movie? {
        // Episodes map to their show, so several episodes of one show yield Movies with the same
        // id but different season and episode numbers. Trakt progress is a percentage, so 42.5
        // becomes 0.425.
        return when (item.type) {
            "movie" -> {
                val m = item.movie ?: return null
                val tmdbId = m.ids.tmdb?.toString() ?: kotlin.run {
                    AppLogger.d("TraktRepository", "Movie missing tmdb id, skipping: ${m.title}")
                    return null
                }
                Movie(
                    id = tmdbId,
                    title = m.title ?: "Unknown",
                    overview = m.overview ?: "",
                    releaseDate = m.year?.toString() ?: "",
                    rating = m.rating?.toDouble() ?: 0.0,
                    source = MovieSource.TRAKT,
                    watchStatus = if (watched) WatchStatus.WATCHED else WatchStatus.NOT_STARTED,
                    progress = item.progress?.let { it / 100f }
                )
            }
            "show", "episode" -> {
                val s = item.show ?: kotlin.run {
                    AppLogger.d("TraktRepository", "Show missing, skipping")
                    return null
                }
                val showTmdbId = s.ids.tmdb?.toString() ?: kotlin.run {
                    AppLogger.d("TraktRepository", "Show missing tmdb id, skipping: ${s.title}")
                    return null
                }
                // The tv_ prefix is what loadBecauseYouWatched and the hydration requests use to
                // tell shows from movies.
                val tmdbId = "tv_$showTmdbId"
                Movie(
                    id = tmdbId,
                    title = s.title ?: "Unknown",
                    overview = s.overview ?: "",
                    releaseDate = s.year?.toString() ?: "",
                    rating = s.rating?.toDouble() ?: 0.0,
                    source = MovieSource.TRAKT,
                    watchStatus = WatchStatus.NOT_STARTED,
                    progress = item.progress?.let { it / 100f },
                    seasonNumber = item.episode?.season,
                    episodeNumber = item.episode?.number
                )
            }
            else -> {
                AppLogger.d("TraktRepository", "Unsupported item type, skipping: ${item.type}")
                null
            }
        }
    }
    /**
     * Fetches a single page of list items from the Trakt service, routing to the correct endpoint based on list ID prefix.
     * A missing result becomes an empty page; a failure yields null.
     */
    internal suspend fun fetchListPage(listId: String, page: Int, limit: Int): PagedTraktItems? {
        return try {
            // Only the exact ids watchlist, history and in_progress and the public_ prefix are
            // special. Any other id is treated as a personal list id.
            val listType = when {
                listId == "watchlist" -> "watchlist"
                listId == "history" -> "history"
                listId == "in_progress" -> "in_progress"
                listId.startsWith("public_") -> "public"
                else -> "personal"
            }
            when (listType) {
                "in_progress" -> {
                    inProgressPage(page, limit)
                        ?: PagedTraktItems(0, 0, emptyList())
                }
                "public" -> {
                    // The limit of 2 keeps underscores inside the list part. For example,
                    // public_u1_top_picks splits into u1 and top_picks. A user name containing an
                    // underscore would split in the wrong place.
                    val parts = listId.substringAfter("public_").split("_", limit = 2)
                    if (parts.size == 2) {
                        AppLogger.d(TAG, "Fetching public list: page=$page")
                        val instance = TraktService(context)
                        instance.listManager.getPublicListItemsPaged(parts[0], page, limit, parts[1])
                            ?: PagedTraktItems(0, 0, emptyList())
                    } else {
                        AppLogger.e(TAG, "Could not parse public list id: $listId")
                        PagedTraktItems(0, 0, emptyList())
                    }
                }
                "watchlist" -> {
                    AppLogger.d(TAG, "Fetching watchlist: page=$page")
                    traktService.listManager.getWatchlistItemsPaged(page = page, limit = limit)
                        ?: PagedTraktItems(0, 0, emptyList())
                }
                "personal" -> {
                    // Unlike the other branches, a null page from the personal endpoint is passed
                    // through unchanged, so callers see the same null as for a failure.
                    traktService.listManager.getListItemsPagedWithHeaders(page, limit, listId)
                }
                "history" -> {
                    // Only movie history is requested, so watched shows never appear in the
                    // history list.
                    traktService.syncManager.getHistoryPage("movies", limit, page)
                        ?: PagedTraktItems(0, 0, emptyList())
                }
                else -> null
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to fetch list page: ${e.message}")
            null
        }
    }

    /** One page of Trakt playback progress (movies and episodes) as list items. */
    private suspend fun inProgressPage(page: Int, limit: Int): PagedTraktItems? =
        traktService.syncManager.getPlaybackProgressPaged(page, limit).getOrNull()
            ?.mapIndexed { i, p ->
                TraktListItem(p.id, (page - 1) * limit + i, p.pausedAt.orEmpty(), p.type, movie = p.movie, show = p.show, episode = p.episode, progress = p.progress)
            }
            ?.let { PagedTraktItems(it, it.size, page) }

    /**
     * Starts the background worker for processing page requests for the given list.
     */
    private fun startPageQueueWorker(listId: String) {
        // Only one worker may read a list's channel. A second call does nothing, and requests
        // already queued go to the existing worker.
        if (activeWorkers.containsKey(listId)) {
            AppLogger.d(TAG, "Worker already active for list: $listId")
            return
        }

        // Without sync state there is no channel to read. A worker can therefore start only after
        // syncListWithHashCheck has created the state.
        val state = listSyncStates[listId] ?: return
        val sourceName = "trakt_$listId"
        val cacheManager = MovieCacheManager.getInstance(context)

        // The loop suspends while the queue is empty and ends only when the job or the channel is
        // cancelled. It reads the channel that exists at launch, which is why cancelListSync
        // cancels the job before swapping in a new channel.
        val job = viewModelScope.launch(AppDispatchers.IO) {
            for (request in state.pageQueue) {
                try {
                    val cacheEntry = cacheManager.getMovieListFromSlm(sourceName)
                    // Ceiling division turns the cached item count into whole pages. For example,
                    // 120 cached items give (120 + 49) / 50 = 3, so requests for pages 2 to 3 are
                    // dropped without a fetch; page 1 is always fetched to refresh the total count.
                    // A missing cache entry counts as 0 pages.
                    val cachedPages = ((cacheEntry?.size ?: 0) + PAGE_SIZE - 1) / PAGE_SIZE
                    // A skipped page queues nothing, so the chain of follow-up requests stops at
                    // the first page already in the cache. resumeListLoading queues the pages
                    // beyond it.
                    if (request.page > 1 && request.page <= cachedPages) continue

                    val paged = fetchListPage(listId, request.page, PAGE_SIZE)
                    // An empty or failed page leaves totalServerCount unchanged and queues no
                    // successor, which ends the chain for this request.
                    if (paged == null || paged.items.isEmpty()) continue

                    // Only the history list marks its movies watched. Items that toMovie rejects
                    // are dropped, so a page can save fewer than PAGE_SIZE movies.
                    val movies = paged.items.mapNotNull { toMovie(it, listId == "history") }

                    // Track the server's total item count
                    state.totalServerCount = paged.totalCount
                    // Merges the page into the stored list (new ids appended) and writes the SLM
                    // entry that the rows observe.
                    cacheManager.saveMovieListWithCacheIdAndWait(sourceName, movies, null)

                    // Queue the next page if more remain
                    val maxPages = (paged.totalCount + PAGE_SIZE - 1) / PAGE_SIZE
                    // A total of 130 items gives (130 + 49) / 50 = 3 pages. Pages 1 and 2 each
                    // queue their successor and page 3 queues none, so one page-1 request walks
                    // the whole list.
                    if (request.page < maxPages) {
                        state.pageQueue.send(PageRequest(request.page + 1, Priority.NORMAL))
                    }
                } catch (e: Exception) {
                    // A failure is logged and the loop moves on to the next request, so the worker
                    // survives it, but the failed page's successor is not queued.
                    AppLogger.e(TAG, "Worker failed for page ${request.page} of $listId: ${e.message}")
                }
            }
        }
        activeWorkers[listId] = job
    }

    /** Syncs the specified Trakt list within [SYNC_TIMEOUT_MS]; skipped while a sync is running unless [forceRefresh] is set. */
    internal suspend fun syncListWithHashCheck(listId: String, forceRefresh: Boolean) {
        val sourceName = "trakt_$listId"
        // This getOrPut is the only place in the class that creates sync state, so this call is
        // what makes requestVisiblePage and resumeListLoading usable for the list.
        val state = listSyncStates.getOrPut(listId) { ListSyncState() }

        AppLogger.d(TAG, "syncListWithHashCheck($listId, force=$forceRefresh)")
        try {
            if (state.isSyncing && !forceRefresh) return

            // The timeout covers only the enqueue and the worker start. The worker keeps running
            // in the scope after this returns.
            withTimeout(SYNC_TIMEOUT_MS) {
                // Push a page 1 request to ensure we have the latest count from the worker
                state.pageQueue.send(PageRequest(1, Priority.HIGH))
                startPageQueueWorker(listId)
            }
        } catch (e: TimeoutCancellationException) {
            AppLogger.w(TAG, "Sync timed out for $sourceName")
        } catch (e: CancellationException) {
            AppLogger.d(TAG, "Sync cancelled for $sourceName")
            throw e
        } catch (e: Exception) {
            AppLogger.e(TAG, "Sync failed for $sourceName: ${e.message}")
        }
    }

    /** Fetches Trakt list items for [listId] and converts them to Movies. */
    suspend fun fetchListItemsAsMovies(page: Int, listId: String): List<Movie> =
        withContext(AppDispatchers.IO) {
            // Each branch builds its Movies directly. Every branch except in_progress keeps only
            // movie items, dropping shows and episodes.
            when {
            listId == "history" -> {
                // History items are always marked watched. Items without a movie or a TMDB id are
                // dropped.
                traktService.syncManager.getHistoryPage("movies", PAGE_SIZE, page)?.items.orEmpty().mapNotNull { item ->
                    val m = item.movie ?: return@mapNotNull null
                    val tmdb = m.ids.tmdb?.toString() ?: return@mapNotNull null
                    Movie(
                        id = tmdb,
                        title = m.title ?: "Unknown",
                        overview = m.overview ?: "",
                        releaseDate = m.year?.toString() ?: "",
                        rating = m.rating?.toDouble() ?: 0.0,
                        source = MovieSource.TRAKT,
                        watchStatus = WatchStatus.WATCHED
                    )
                }
            }
            listId == "in_progress" -> {
                // Only the first page of playback progress is read. Items without a show go to
                // toMovie, which leaves movies unwatched. Shows get a tv_ id and keep their
                // progress, but season and episode numbers are set to null.
                inProgressPage(page = 1, limit = PAGE_SIZE)?.items.orEmpty().mapNotNull { item ->
                    val s = item.show ?: return@mapNotNull toMovie(item)
                    val tmdbId = s.ids.tmdb?.toString() ?: return@mapNotNull null
                    val tmdb = "tv_$tmdbId"
                    Movie(
                        id = tmdb,
                        title = s.title ?: "Unknown",
                        overview = s.overview ?: "",
                        releaseDate = s.year?.toString() ?: "",
                        rating = s.rating?.toDouble() ?: 0.0,
                        source = MovieSource.TRAKT,
                        watchStatus = WatchStatus.NOT_STARTED,
                        progress = item.progress?.let { it / 100f },
                        seasonNumber = null,
                        episodeNumber = null
                    )
                }
            }
            listId.startsWith("public_") -> {
                // Same split as in fetchListPage. An id that does not split into user and list
                // returns an empty list.
                val parts = listId.substringAfter("public_").split("_", limit = 2)
                if (parts.size == 2) {
                    val username = parts[0]
                    val userListId = parts[1]
                    val instance = TraktService(context)
                    val items = instance.listManager.getPublicListItemsPaged(username, page, PAGE_SIZE, userListId)?.items.orEmpty()
                    items.mapNotNull { item ->
                        val m = item.movie ?: return@mapNotNull null
                        val tmdb = m.ids.tmdb?.toString() ?: return@mapNotNull null
                        Movie(
                            id = tmdb,
                            title = m.title ?: "Unknown",
                            overview = m.overview ?: "",
                            releaseDate = m.year?.toString() ?: "",
                            rating = m.rating?.toDouble() ?: 0.0,
                            source = MovieSource.TRAKT,
                            watchStatus = WatchStatus.NOT_STARTED
                        )
                    }
                } else {
                    emptyList()
                }
            }
            else -> {
                // Watchlist and personal lists go through fetchListPage. A failed fetch there
                // returns null, which becomes an empty list here.
                val allItems = fetchListPage(listId, page, PAGE_SIZE)?.items.orEmpty()
                allItems.mapNotNull { item ->
                    val m = item.movie ?: return@mapNotNull null
                    val tmdb = m.ids.tmdb?.toString() ?: return@mapNotNull null
                    Movie(
                        id = tmdb,
                        title = m.title ?: "Unknown",
                        overview = m.overview ?: "",
                        releaseDate = m.year?.toString() ?: "",
                        rating = m.rating?.toDouble() ?: 0.0,
                        source = MovieSource.TRAKT,
                        watchStatus = WatchStatus.NOT_STARTED
                    )
                }
            }
        }
        }

    fun getBecauseYouWatchedMovies(): StateFlow<List<Movie>> = becauseYouWatchedMovies

    /** Returns the StateFlow of user Trakt list IDs. */
    fun getUserLists(): StateFlow<List<TraktList>> = userLists

    /** Fetches movie recommendations based on the user's most recently watched movie and updates [becauseYouWatchedMovies]. */
    suspend fun loadBecauseYouWatched(title: String?, recentMovies: List<Movie>) {
        // The title only decides whether the call runs. It is not written to
        // _becauseYouWatchedTitle.
        if (title == null) {
            AppLogger.d(TAG, "No title for 'because you watched', skipping")
            return
        }
        withContext(AppDispatchers.IO) {
            try {
                val recentItem = recentMovies.firstOrNull() ?: return@withContext
                // Only the first recent movie is used, and its id must parse as an Int. A show id
                // such as tv_42 therefore ends the call with no change.
                val tmdb = recentItem.id.toIntOrNull() ?: return@withContext
                val related = traktService.contentManager.getBecauseYouWatchedMovie(tmdb.toString()).mapNotNull { m ->
                    m.ids.tmdb?.let { Movie(id = it.toString(), title = m.title, overview = m.overview ?: "", rating = m.rating?.toDouble() ?: 0.0, source = MovieSource.TRAKT) }
                }

                // An empty result leaves the previous suggestions in place. A non-empty one is cut
                // to its first 12.
                if (related.isNotEmpty()) {
                    _becauseYouWatchedMovies.value = related.take(12)
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "loadBecauseYouWatched: related fetch failed: ${e.message}")
            }
        }
    }


    /**
     * Both overloads erase to (String, List) on the JVM, so this one needs a different JVM name to
     * compile.
     */
    @JvmName("loadBecauseYouWatchedForRow")
    suspend fun loadBecauseYouWatched(rowId: String, allBywRowIds: List<String>): Unit = withContext(AppDispatchers.IO) {
        try {
            AppLogger.i(TAG, "loadBecauseYouWatched: rowId=$rowId across ${allBywRowIds.size} byw rows")
            val dao = com.talvinex.hegemonlauncher.database.MovieDatabase.getDatabase(context).movieDao()
            val recentEntities = dao.getRecentMovies()
            // With no recent history there is no source to base suggestions on. The row keeps its
            // current list.
            if (recentEntities.isEmpty()) {
                AppLogger.i(TAG, "loadBecauseYouWatched: history is empty, bailing")
                return@withContext
            }
            AppLogger.i(TAG, "loadBecauseYouWatched: history has ${recentEntities.size} candidates")

            val cacheMgr = MovieCacheManager.getInstance(context)
            val slm = SmartListManagerProvider.getInstance()

            // Best effort: clear any legacy row metadata before writing the new one. The row's
            // current list is kept, so a run that ends early below leaves the row as it was.
            try {
                val legacyKey = "row_meta_$rowId"
                val stale = slm.getItems(legacyKey)?.firstOrNull()
                if (stale != null && !stale.startsWith("trakt_because_you_watched_")) {
                    android.util.Log.i(TAG, "loadBecauseYouWatched: invalidating legacy cache '$stale' for $legacyKey")
                    slm.save(legacyKey, null, emptyList())
                }
            } catch (ignored: Exception) { }

            val recentlyShownSourceTmdbIds: Set<String> = try {
                // Recently shown sources are looked up across all byw rows, so two rows do not
                // pick the same source title. With no row ids given, only this row is checked. A
                // failed lookup counts as none shown.
                val prefIdsForNow = if (allBywRowIds.isNotEmpty()) {
                    allBywRowIds
                } else {
                    listOf(rowId)
                }
                cacheMgr.getBecauseYouWatchedSources(rowId, prefIdsForNow)
            } catch (e: Exception) {
                AppLogger.w(TAG, "loadBecauseYouWatched: recently-shown lookup failed: ${e.message}")
                emptySet()
            }
            AppLogger.i(TAG, "loadBecauseYouWatched: recently shown sources=$recentlyShownSourceTmdbIds across ${allBywRowIds.size} byw rows")

            // History entries without a TMDB id are dropped. The API id prefers the Trakt id, then
            // the IMDb id, then the TMDB id. A movieId starting with tv_ marks a show.
            val candidates = recentEntities.mapNotNull { entity ->
                val tmdbIdStr = entity.tmdbId?.toString() ?: return@mapNotNull null
                BywSource(
                    apiId = entity.traktId?.toString() ?: entity.imdbId ?: tmdbIdStr,
                    title = entity.title,
                    tmdbId = tmdbIdStr,
                    isMovie = !entity.movieId.startsWith("tv_")
                )
            }
            // For example, 5 candidates of which 3 were recently shown leave 2, and one of those
            // is picked at random below.
            val fresh = candidates.filter { it.tmdbId !in recentlyShownSourceTmdbIds }
            if (fresh.isEmpty()) {
                AppLogger.i(TAG, "loadBecauseYouWatched: all ${recentEntities.size} history entries among ${recentlyShownSourceTmdbIds.size} recently shown sources — bailing")
                return@withContext
            }
            val pickedSource = fresh.random()
            AppLogger.i(TAG, "loadBecauseYouWatched: picked fresh candidate ${pickedSource.title} (${pickedSource.tmdbId}) out of ${fresh.size} unseen")

            val title = pickedSource.title
            // The cache id depends only on the source's TMDB id, so any row that picks the same
            // source shares one cache entry.
            val uniqueByRowId = "trakt_because_you_watched_${pickedSource.tmdbId}"

            // A failed relations fetch becomes an empty list. The run then ends at the
            // empty-results check below without touching the row.
            val result = try {
                if (pickedSource.isMovie) {
                    traktService.contentManager.getBecauseYouWatchedMovie(pickedSource.apiId).mapNotNull {
                        val tmdbId = it.ids.tmdb ?: return@mapNotNull null
                        val idStr = tmdbId.toString()
                        Movie(id = idStr, title = it.title, overview = it.overview ?: "", releaseDate = it.year?.toString() ?: "", rating = it.rating?.toDouble() ?: 0.0, source = MovieSource.TRAKT, isMovie = true)
                    }
                } else {
                    traktService.contentManager.getBecauseYouWatchedShow(pickedSource.apiId).mapNotNull {
                        val tmdbId = it.ids.tmdb ?: return@mapNotNull null
                        Movie(id = "tv_${tmdbId}", title = it.title, overview = it.overview ?: "", releaseDate = it.year?.toString() ?: "", rating = it.rating?.toDouble() ?: 0.0, source = MovieSource.TRAKT, isMovie = false)
                    }
                }
            } catch (e: Exception) { 
                AppLogger.w(TAG, "loadBecauseYouWatched: Trakt relations fetch failed for ${pickedSource.title}: ${e.message}")
                emptyList() 
            }

            // Show suggestions carry tv_ ids, so the source key gets the same prefix for the
            // self-match filter to work.
            val sourceKey = if (pickedSource.isMovie) pickedSource.tmdbId else "tv_${pickedSource.tmdbId}"
            
            // Drop the source title itself and any duplicate ids.
            val seenTitles = mutableSetOf<String>()
            // Set.add returns false for an id already seen, so only the first copy of each id
            // survives.
            val finalResults = result
                .filter { it.id != sourceKey }
                .filter { seenTitles.add(it.id) }
            
            if (finalResults.isEmpty()) {
                AppLogger.i(TAG, "loadBecauseYouWatched: no candidates from Trakt related (after filters), bailing")
                return@withContext
            }

            AppLogger.i(TAG, "loadBecauseYouWatched: ${finalResults.size} of ${result.size} suggestions for '$title'")

            // The list is saved before row_meta_<rowId> is pointed at its cache id, so the row is
            // switched only after the cache id holds the suggestions.
            cacheMgr.saveMovieListWithCacheIdAndWait(
                cacheId = uniqueByRowId,
                movies = finalResults,
                title = title
            )
            AppLogger.i(TAG, "loadBecauseYouWatched: saved ${finalResults.size} suggestions")
            slm.save("row_meta_$rowId", null, listOf(uniqueByRowId))
            android.util.Log.i(TAG, "loadBecauseYouWatched: CACHE WRITTEN · cacheId=$uniqueByRowId")
            cacheMgr.saveMovieListToDb(finalResults)

            // The in-memory flows are updated only after the cache and database writes have
            // returned.
            _becauseYouWatchedTitle.value = title
            _becauseYouWatchedMovies.value = finalResults

            // TMDB hydration takes bare ids with a movie flag. So tv_42 becomes (42, false) and a
            // movie id 7 becomes (7, true).
            val hydrationRequests = finalResults.map { if (it.isMovie) it.id to true else it.id.removePrefix("tv_") to false }
            hydrationManager.hydrate(hydrationRequests, TmdbHydrationManager.Priority.NORMAL)
            AppLogger.i(TAG, "loadBecauseYouWatched: queued ${hydrationRequests.size} for hydration")
            android.util.Log.i(TAG, "loadBecauseYouWatched: STATE UPDATED · ${finalResults.size} items")

        } catch (e: Exception) {
            // Any failure is logged and swallowed. Steps that already ran, such as the cache
            // write, are not undone.
            AppLogger.e(TAG, "loadBecauseYouWatched: failed: ${e.message}")
        }
    }

    /**
     * Returns at once. The refresh of personal lists and the watchlist runs on the IO dispatcher
     * in the view model scope.
     */
    fun loadUserLists() {
    viewModelScope.launch(AppDispatchers.IO) {
        refreshSyncedListRows(refreshPersonal = true, refreshWatchlist = true)
    }
}

    /**
     * Re-syncs the cached Trakt list rows: personal lists when [refreshPersonal] is set and the
     * watchlist when [refreshWatchlist] is set, each at most once every 10 seconds.
     */
    suspend fun refreshSyncedListRows(refreshPersonal: Boolean, refreshWatchlist: Boolean) {
        val cacheManager = MovieCacheManager.getInstance(context)
        // History, in-progress and public lists are never refreshed here. The watchlist is in this
        // set too, but the filter below tests it first against its own flag.
        val excludedLists = setOf("history", "in_progress", "watchlist")

        val syncedListIds = try {
            // Synced lists are found from preference keys alone: a key trakt_list_meta_abc yields
            // the list id abc. A failed read refreshes nothing.
            prefs.all.keys
                .filter { it.startsWith("trakt_list_meta_") }
                .map { it.removePrefix("trakt_list_meta_") }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to enumerate synced lists: ${e.message}")
            emptyList()
        }

        val listsToRefresh = syncedListIds.filter {
            when {
                it == "watchlist" -> refreshWatchlist
                it !in excludedLists && !it.startsWith("public_") -> refreshPersonal
                else -> false
            }
        }

        if (listsToRefresh.isNotEmpty()) {
            AppLogger.d(TAG, "Checking synced rows for changes: ${listsToRefresh.joinToString()}")
            for (listId in listsToRefresh) {
                val now = System.currentTimeMillis()
                val lastCheck = lastBackgroundRefreshAt[listId] ?: 0L
                // For example, now at 25000 and a last check at 18000 differ by 7000 ms, so the
                // list is skipped. A list never checked reads 0 and always passes.
                if (now - lastCheck < 10_000) continue

                // The time is recorded before the sync, so a failed attempt also counts toward the
                // 10-second wait.
                lastBackgroundRefreshAt[listId] = now
                try {
                    syncListWithHashCheck(listId, forceRefresh = true)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    AppLogger.w(TAG, "Failed to check $listId: ${e.message}")
                }
            }
        }
    }

    /**
     * Cancels the active background worker for the given list and resets its page queue channel.
     */
    fun cancelListSync(listId: String) {
        // The job is cancelled before the channel is replaced because the worker reads the old
        // channel.
        activeWorkers[listId]?.cancel()
        activeWorkers.remove(listId)

        // Clear existing state
        val existingState = listSyncStates[listId]
        if (existingState != null) {
            // Cancel the current page queue
            existingState.pageQueue.cancel()

            // Replace the channel with a fresh one to discard any pending page requests
            // Using UNLIMITED capacity to match initial configuration
            val newPageQueue = Channel<PageRequest>(Channel.UNLIMITED)
            // The old state object is replaced rather than changed in place. A worker started
            // later reads this new, empty channel.
            listSyncStates[listId] = existingState.copy(pageQueue = newPageQueue)

            AppLogger.d(TAG, "Cancelled sync and cleared page queue for list: $listId")
        }
    }

    /** Queues a high-priority prefetch request for the page containing [index]. */
    suspend fun requestVisiblePage(index: Int, listId: String) {
        val state = listSyncStates[listId] ?: return
        // For example, index 85 gives (85 + 20) / 50 = 2.1, rounded up to page 3. Index 0 gives
        // 0.4, so page 1.
        val neededPage = Math.ceil((index + MIN_INITIAL_ITEMS) / PAGE_SIZE.toDouble()).toInt()
        val sourceName = "trakt_$listId"
        MovieCacheManager.getInstance(context)
        val cachedSize = SmartListManagerProvider.getInstance()
            .getItems(sourceName)?.size ?: 0
        val cachedPages = Math.ceil(cachedSize / PAGE_SIZE.toDouble()).toInt()
        // A cached count of 120 gives ceil(2.4) = 3 pages, so page 3 counts as loaded even though
        // it holds only 20 items.
        if (neededPage <= cachedPages) {
            AppLogger.d(TAG, "Page $neededPage already loaded for $listId")
            return
        }
        AppLogger.d(TAG, "Prefetching page $neededPage for $listId")
        state.pageQueue.send(PageRequest(neededPage, Priority.HIGH))
        // The request is queued either way. A worker is started only when none is running for the
        // list.
        if (!activeWorkers.containsKey(listId)) startPageQueueWorker(listId)
    }

    /** Stops background page fetching for a list; its sync state is kept for a later resume. */
    fun cancelListLoading(listId: String) {
        // Only the job is removed. The state and its channel remain, so requests still queued are
        // handled once a worker starts again.
        activeWorkers.remove(listId)?.cancel()
    }

    /** Drops the watchlist's worker and sync state, so the next load reads it from Trakt again. */
    fun disconnectWatchlist() {
        cancelListLoading("watchlist")
        // Without state, requestVisiblePage returns early and resumeListLoading falls back to a
        // fresh sync.
        listSyncStates.remove("watchlist")
    }

    /** Resumes background page fetching for a list by queuing the pages not yet loaded. */
    suspend fun resumeListLoading(listId: String) {
        val state = listSyncStates[listId] ?: run {
            // No sync state yet — create it by triggering sync
            AppLogger.d(TAG, "resumeListLoading($listId): no sync state, syncing")
            syncListWithHashCheck(listId, forceRefresh = false)
            return
        }
        if (activeWorkers.containsKey(listId)) {
            AppLogger.d(TAG, "resumeListLoading($listId): worker already active")
            return
        }

        val sourceName = "trakt_$listId"
        val cachedCount = SmartListManagerProvider.getInstance()
            .getItems(sourceName)?.size ?: 0
        val serverCount = state.totalServerCount
        // A count of zero or below gives no page total to work from, so a sync is started to fetch
        // page 1 instead.
        if (serverCount <= 0) {
            AppLogger.d(TAG, "resumeListLoading($listId): unknown server count, syncing")
            syncListWithHashCheck(listId, forceRefresh = false)
            return
        }
        if (cachedCount >= serverCount) {
            AppLogger.d(TAG, "resumeListLoading($listId): already complete")
            return
        }

        // For example, 120 cached items and 260 on the server give currentPage 3 and totalPages 6,
        // so pages 4, 5 and 6 are queued.
        val currentPage = Math.ceil(cachedCount / PAGE_SIZE.toDouble()).toInt()
        val totalPages = Math.ceil(serverCount / PAGE_SIZE.toDouble()).toInt()
        val missingPages = (currentPage + 1)..totalPages
        AppLogger.d(TAG, "resumeListLoading($listId): queueing ${missingPages.count()} pages after page $currentPage of $totalPages")
        for (page in missingPages) {
            state.pageQueue.send(PageRequest(page, Priority.NORMAL))
        }
        // The worker is started after the pages are queued. If a worker is already running, the
        // call above has already returned.
        startPageQueueWorker(listId)
    }

    /**
     * Executes [block] with exponential backoff on failure, up to [maxRetries] times starting with [delayMs].
     */
    private suspend fun <T> retryWithBackoff(
        maxRetries: Int,
        delayMs: Long = 500L,
        block: suspend () -> T
    ): T? {
        // With maxRetries 3 and delayMs 500, a first failure waits 500 ms and a second waits 1000
        // ms. A third failure returns null.
        var currentDelay = delayMs

        repeat(maxRetries) { attempt ->
            try {
                // repeat is inline, so this return leaves retryWithBackoff itself with the block's
                // result.
                return block()
            } catch (e: CancellationException) {
                // Cancellation is rethrown at once and never retried.
                throw e
            } catch (e: Exception) {
                // On the last attempt, give up and return null
                if (attempt == maxRetries - 1) {
                    AppLogger.e(TAG, "All $maxRetries retry attempts failed. Last error: ${e.message}")
                    return null
                }

                AppLogger.w(TAG, "Attempt ${attempt + 1} failed. Retrying in ${currentDelay}ms...")

                // Wait before next retry
                delay(currentDelay)

                // Exponential backoff: double the delay
                currentDelay *= 2
            }
        }

        // Reached only when maxRetries is not positive
        return null
    }
}
