package com.talvinex.hegemonlauncher.viewmodel

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.database.toMovie
import com.talvinex.hegemonlauncher.helpers.ContentRowsHelper
import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import com.talvinex.hegemonlauncher.imagepreloader.PreloadPriority
import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.model.isPagedOrBecauseYouWatched
import com.talvinex.hegemonlauncher.model.isTraktPagedRow
import com.talvinex.hegemonlauncher.model.normalizeSourceId
import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository
import com.talvinex.hegemonlauncher.repository.ContentRowRepository
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.repository.EnsurePageForRowEnrichment
import com.talvinex.hegemonlauncher.repository.TmdbHydrationManager
import com.talvinex.hegemonlauncher.repository.TmdbListRepository
import com.talvinex.hegemonlauncher.service.ContentRowService
import com.talvinex.hegemonlauncher.slm.SmartListManager
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.sync.TraktListSyncManager
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.components.movierow.CardSize
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.PresentationType
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.PosterDiag
import com.talvinex.hegemonlauncher.viewmodel.rows.MovieImageEnrichmentCoordinator
import com.talvinex.hegemonlauncher.viewmodel.rows.RowImageCache
import com.talvinex.hegemonlauncher.viewmodel.rows.RowVisibilityTracker
import com.talvinex.hegemonlauncher.viewmodel.rows.ViewportObserverManager
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.runInterruptible
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import java.util.Collections
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Semaphore

/**
 * Orbit-backed view model for the home screen content rows. The row list and per-row movies live
 * in the container state, and errors are posted as ContentRowSideEffect; everything else reaches the UI through
 * state or the flows below. Row definitions are also mirrored to ContentRowRepository and to disk
 * through ContentRowsHelper.
 */
class ContentRowViewModel(application: Application, val traktViewModel: TraktViewModel) :
    AndroidViewModel(application), ContainerHost<ContentRowState, ContentRowSideEffect> {
    private var cacheCleanupPerformed = false
    private var patchJob: Job? = null
    private var prefetchJob: Job? = null
    internal val TAG = "ContentRowViewModel"
    internal val movieCacheManager = MovieCacheManager.getInstance(application)

    // Exposes MovieCacheManager for sync managers
    val cacheManager: MovieCacheManager = movieCacheManager
    internal val lastNextPageRequest = mutableMapOf<String, Long>()
    private val traktListSyncManager: TraktListSyncManager by lazy {
        TraktListSyncManager(application, traktViewModel.traktService, movieRepository)
    }
    internal val homeScreenCache = HomeScreenCompositionCache.getOrCreate()

    // Cache to avoid repeatedly requesting ratings for the same movie IDs
    private val enrichedRatingsIds: MutableSet<String> =
        Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

    // Cache to avoid repeatedly downloading fanart backdrops for landscape rows
    internal val enrichedFanartMovieIds: MutableSet<String> =
        Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

    // Centralized per-row image cache
    internal val rowImageCache: RowImageCache<MovieImageState> = RowImageCache { MovieImageState() }

    private val LOGO_TARGET_WIDTH = 220

    // Limit concurrent prefetches to prevent UI blocking
    internal val prefetchMutex = Semaphore(2)
    internal val contentRowRepository = ContentRowRepository.getOrCreate(application)
    internal val androidChannelRepository = AndroidChannelRepository.getInstance(application)
    internal val contentRowsHelper = ContentRowsHelper(application)

    // Android channel rows as (rowId, label) pairs
    internal val _availableAndroidChannels = MutableStateFlow<List<Pair<String, String>>>(emptyList())
    val availableAndroidChannels: StateFlow<List<Pair<String, String>>> =
        _availableAndroidChannels.asStateFlow()

    // Observer jobs used to monitor Smart List Manager row changes
    internal val slmObserverJobs = ConcurrentHashMap<String, Job>()

    // Track Trakt rows that have been loaded to avoid re-processing.
    // Thread-safe because multiple coroutines load rows in parallel.
    internal val loadedTraktRows = ConcurrentHashMap.newKeySet<String>()

    // Viewport-based priority hydration
    internal val viewportObserverManager = ViewportObserverManager()
    private val hydrationManager: TmdbHydrationManager by lazy {
        TmdbHydrationManager(movieRepository)
    }

    val movieRepository = MovieRepository(getApplication<Application>())
    internal val tmdbListRepository = TmdbListRepository(application)
    internal val settingsDataStore = SettingsDataStore.getInstance(application)
    internal val contentRowService = ContentRowService(movieRepository, cacheManager, traktViewModel)

    // Consolidated movie image enrichment coordinator: manages job orchestration,
    // worker threads, coalescing, per-movie efficient enrichment and bounded caches.
    private val movieImageEnrichment = MovieImageEnrichmentCoordinator(
        viewModelScope,
        movieRepository,
        cacheManager,
        rowImageCache,
        getApplication<Application>()
    )

    /**
     * Ids of enabled rows, in row order.
     */
    private val _leanbackDtos = MutableStateFlow<List<String>>(emptyList())
    private val leanbackDtos: StateFlow<List<String>> = _leanbackDtos.asStateFlow()

    // Centralized IO dispatcher
    private val ioDispatcher = AppDispatchers.getIO()

    override val container = container<ContentRowState, ContentRowSideEffect>(ContentRowState())

    // Pushes bitmaps delivered by ImagePreloader into per-URL flows that are still empty
    private val imageReadyListener: (String, Bitmap) -> Unit = { url, bitmap ->
        try {
            // Only fills a flow that already exists and is still empty. It never creates flows and
            // never replaces a bitmap that is already set.
            val flow = rowImageCache.peekImageStateFlow(url)
            if (flow != null && flow.value == null) {
                flow.value = bitmap
            }
        } catch (_: Throwable) {
            // keep UI resilient
        }
    }

    // Batch queue for coalescing patch notifications into a single adapter refresh.
    // Thread-safe because multiple coroutines add/remove IDs concurrently.
    internal val pendingPatchIds = ConcurrentHashMap.newKeySet<String>()

    /**
     * Kotlin runs this block in declaration order. Properties declared above it, including
     * container and the patch queue, are ready. Those declared after it (the refresh state,
     * rowsNeedingRehydration, contentRows and the other derived flows) are not yet assigned while
     * it executes.
     */
    init {
        // Register with ImagePreloader (if initialized) to receive ready bitmaps
        try {
            if (ImagePreloader.isInitialized()) {
                val preloader = ImagePreloader.getInstance()
                preloader.addImageReadyListener(imageReadyListener)
            }
        } catch (t: Throwable) {
            AppLogger.w(TAG, "ImagePreloader not available, skipping image-ready listener registration: ${t.message}")
        }

        // Clean up old unmanaged cache folders once
        viewModelScope.launch {
            if (cacheCleanupPerformed) return@launch
            cacheCleanupPerformed = true
            try {
                movieCacheManager.clearExpiredCache()
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error during old cache folder cleanup: ${e.message}")
            }
        }

        // Rebuild the Android channel choices whenever the channel set is invalidated
        viewModelScope.launch(AppDispatchers.getIO()) {
            androidChannelRepository.channelContentInvalidated.collect {
                _availableAndroidChannels.value = loadAndroidChannelRows()
            }
        }

        // Load saved rows on init, falling back to the default rows
        viewModelScope.launch(AppDispatchers.getIO()) {
            // The repository loads the saved rows, or creates and saves the defaults, when built.
            val loaded = contentRowRepository.contentRows.value
            if (loaded.isEmpty()) {
                AppLogger.d(TAG, "No saved rows found during init, using default rows")
            }
        }

        // Rows loaded through ContentRowService's jobs reach the state as their results come in.
        viewModelScope.launch { collectResults() }

        // Mirror repository rows into the container state
        viewModelScope.launch {
            // Every repository update is reduced into state, so mutators that call setRows reduce
            // the same list a second time. Keep the repository and state writes in step.
            contentRowRepository.contentRows.collect { rows ->
                intent { reduce { state.copy(contentRows = rows) } }
            }
        }

        // Register SLM observers for enabled rows
        viewModelScope.launch {
            // distinctUntilChanged limits this to actual row list changes.
            // registerSlmObserverForRow returns early for ids already in slmObserverJobs, so
            // repeated lists add no observers.
            container.stateFlow.map { it.contentRows }.distinctUntilChanged().collect { rows ->
                rows.filter { it.enabled }.forEach { registerSlmObserverForRow(it) }
            }
        }

        // Enrich visible landscape rows with fanart backdrops
        viewModelScope.launch {
            container.stateFlow.collect { state -> prefetchFanartForVisibleLandscapeRows(state) }
        }

        // Enrich visible rating rows with provider ratings
        viewModelScope.launch {
            container.stateFlow.collect { state -> prefetchRatingsForRatingRows(state) }
        }

        // Load Trakt rows when authorization becomes available
        viewModelScope.launch {
            // loadedTraktRows.add returns false for ids already present, so each Trakt row loads
            // once per authorized period. Losing authorization clears the set, so the next
            // authorization reloads every Trakt row.
            traktViewModel.isAuthenticated.collect { authorized ->
                if (!authorized) {
                    loadedTraktRows.clear()
                } else {
                    container.stateFlow.value.contentRows
                        .filter { it.source == ContentSource.TRAKT && loadedTraktRows.add(it.id) }
                        .forEach { loadRowContent(it.id) }
                }
            }
        }

        // Reload rows when the third-party movie block list changes
        viewModelScope.launch {
            // The first emission is skipped so subscribing does not reload rows. Each later change
            // reloads every row, not only the affected ones.
            settingsDataStore.blockedThirdPartyMovies.drop(1).collect {
                container.stateFlow.value.contentRows.forEach { loadRowContent(it.id) }
            }
        }

        // Keep the leanback row ids in sync with the enabled rows
        viewModelScope.launch {
            container.stateFlow.collect { state ->
                _leanbackDtos.value = state.contentRows.filter { it.enabled }.map { it.id }
            }
        }

        // Load available TMDB lists
        viewModelScope.launch {
            try {
                tmdbListRepository.loadAvailableLists()
                val lists = tmdbListRepository.availableLists.value
                intent { reduce { state.copy(availableTmdbLists = lists) } }
            } catch (e: Exception) {
                AppLogger.w(TAG, "Failed to load available TMDB lists: ${e.message}")
            }
        }

        // Mark initial loading as complete once rows are available
        viewModelScope.launch {
            // isInitialLoading stays true until the repository first holds a non-empty list.
            contentRowRepository.contentRows.first { it.isNotEmpty() }
            intent { reduce { state.copy(rowsReady = true) } }
        }
    }

    // Min delay for visual refresh feedback
    internal val ROW_REFRESH_MIN_FEEDBACK_MS = 600L

    /**
     * tryEmit never suspends here. With 16 extra slots and DROP_OLDEST, the oldest row ids are
     * discarded when collectors lag. There is no replay, so ids emitted with no subscriber are
     * lost.
     */
    private val _rowsNeedingRehydration = MutableSharedFlow<String>(
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val rowsNeedingRehydration: SharedFlow<String> = _rowsNeedingRehydration.asSharedFlow()

    // Expose refreshing rows set so fragments can suppress global progress when rows are individually refreshing
    internal val _refreshingRows = MutableStateFlow<Set<String>>(emptySet())
    val refreshingRows: StateFlow<Set<String>> = _refreshingRows.asStateFlow()

    // Track pending prefetches per-URL so we can cancel obsolete prefetches
    internal val pendingPrefetchJobs = ConcurrentHashMap<String, Job>()

    val contentRows: StateFlow<List<ContentRow>> = container.stateFlow
        .map { it.contentRows }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val rowContent: StateFlow<Map<String, List<Movie>>> =
        combine(container.stateFlow, homeScreenCache.contentRowsDataFlow) { state, cached -> cached + state.rowContent }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    private val rowsReady: StateFlow<Boolean> = container.stateFlow
        .map { it.rowsReady }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    // Key of the row item that last took focus, null until one has.
    private val _focusedItemKey = MutableStateFlow<String?>(null)
    val focusedItemKey: StateFlow<String?> = _focusedItemKey.asStateFlow()

    fun onItemFocused(itemKey: String) {
        _focusedItemKey.value = itemKey
    }

    val availableTmdbLists: StateFlow<List<String>> = container.stateFlow
        .map { state -> state.availableTmdbLists.map { it.name } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Register an observer for the row's Smart List Manager list. When the list changes the row
     * content is reloaded, published and queued for a patch.
     */
    internal fun registerSlmObserverForRow(row: ContentRow) {
        val rowId: String
        val listTag: String
        try {
            rowId = row.id
            listTag = "row_${row.id}"
            // The map is keyed by row id, so a row gets one observer until cancelSlmObserver
            // removes its entry.
            if (slmObserverJobs.containsKey(rowId)) return // already observing
        } catch (e: Exception) {
            AppLogger.w(TAG, "registerSlmObserverForRow failed: ${e.message}")
            return
        }

        try {
            val slm: SmartListManager? = try {
                SmartListManagerProvider.getInstance()
            } catch (e: Exception) {
                null
            }

            if (slm == null) {
                AppLogger.w(TAG, "registerSlmObserverForRow: SmartListManager unavailable for rowId=$rowId")
                return
            }

            // For Trakt rows, pre-populate meta so the trakt listId can be resolved for cold-start reads.
            if (row.isPagedOrBecauseYouWatched()) {
                try {
                    val metaKey = "row_meta_$rowId"
                    if (row.sourceId == "because_you_watched") {
                        AppLogger.d(TAG, "registerSlmObserverForRow: no meta for because_you_watched row $rowId")
                    } else {
                        val cleanId = normalizeSourceId(row.sourceId)
                        val listTagForTrakt = "trakt_$cleanId"
                        slm.save(metaKey, null, listOf(listTagForTrakt))
                        AppLogger.d(TAG, "registerSlmObserverForRow: saved meta $metaKey -> $listTagForTrakt")
                    }
                } catch (e: Exception) {
                    AppLogger.w(TAG, "Failed to pre-save meta for cold-start row: ${e.message}")
                }
            }

            if (row.source == ContentSource.TMDB && row.sourceList.startsWith("discovery_")) {
                AppLogger.d(TAG, "registerSlmObserverForRow: lazy discovery row $rowId")
            }

            // The job closes over this ContentRow instance. A changed row therefore needs its
            // observer cancelled and re-registered; updateContentRow does this.
            val job = viewModelScope.launch(AppDispatchers.getIO(), start = CoroutineStart.LAZY) {
                // Simkl rows are written into SLM before observation starts. A sync failure is
                // logged and observation still begins.
                if (row.source == ContentSource.SIMKL) {
                    try {
                        syncSimklRowToSlm(rowId, row.sourceId, row.itemCount)
                    } catch (e: Exception) {
                        AppLogger.w(TAG, "syncSimklRowToSlm failed for rowId=$rowId: ${e.message}")
                    }
                }
                // The row's backing list (row_meta holder, else its source list) republishes the row when it fills later.
                launch { SlmObserverRowJob(row, slm, this@ContentRowViewModel, rowId, listTag)() }
                // Each list emission reloads the whole row, publishes it, and queues a rehydration
                // patch.
                slm.findList(listTag).collect {
                    publishRowContent(rowId, loadRowContentForRow(row))
                    queueRowPatch(rowId)
                }
            }

            if (slmObserverJobs.putIfAbsent(rowId, job) == null) job.start() else job.cancel()
        } catch (e: Exception) {
            AppLogger.w(TAG, "registerSlmObserverForRow failed for rowId=$rowId: ${e.message}")
        }
    }

    /**
     * Load the movies for a row. Trakt rows are only loaded if authorized (or public);
     * loaded lists are cached under the row's cache key. Returns an empty list on failure.
     */
    private suspend fun loadRowContentForRow(row: ContentRow): List<Movie> {
        try {
            AppLogger.d(TAG, "loadRowContentForRow: rowId=${row.id} source=${row.source}")

            // Paged Trakt rows return before the row-key caching at the end. Their content is
            // always the SLM list "trakt_<normalized sourceId>", read after loadListById.
            if (row.isTraktPagedRow()) {
                // Trakt row - check authorization
                val isPublicTrakt = row.sourceId.startsWith("public:")
                // Ids starting with "public:" load without authorization. All other paged Trakt
                // rows give an empty list when unauthorized.
                if (!isPublicTrakt && !traktViewModel.isAuthenticated.value) {
                    return emptyList()
                }

                val traktListId = normalizeSourceId(row.sourceId)
                val listTag = "trakt_$traktListId"

                // Set metadata for Trakt lists (ensures it's in the lists tab)
                try {
                    SmartListManagerProvider.getInstance().save("row_meta_${row.id}", null, listOf(listTag))
                } catch (e: Exception) {
                    AppLogger.w(TAG, "loadRowContentForRow: failed to save row meta: ${e.message}")
                }

                AppLogger.d(TAG, "loadRowContentForRow: Trakt row ${row.id}, listTag=$listTag")
                // Fetch from Trakt; the loaded list is then read back from SLM
                traktViewModel.refreshContent(traktListId, false)

                val list = movieCacheManager.getMovieListFromSlm(listTag)
                AppLogger.d(TAG, "loadRowContentForRow: SLM returned ${list?.size} movies for $listTag")
                if (!list.isNullOrEmpty()) {
                    return list
                }
                return emptyList()
            }

            // Non-paged rows use the per-row-uuid cache first. Any non-empty cached list is
            // returned without contacting a source.
            val cached = movieCacheManager.getMovieListByRowUuid(row.id)
            AppLogger.d(TAG, "loadRowContentForRow: cached ${cached?.size} movies for ${row.id}")
            if (!cached.isNullOrEmpty()) {
                return cached
            }

            // Every branch except TRAKT returns directly, so only TRAKT results reach the caching
            // below.
            val movies: List<Movie> = when (row.source) {
                ContentSource.TMDB -> {
                    // requestRowLoad is expected to fill the row-uuid cache, which is read back
                    // right after it. An empty read-back yields an empty row.
                    contentRowService.loadRow(row.id, row.title, row.source, row.sourceId, row.itemCount)
                    val list = movieCacheManager.getMovieListByRowUuid(row.id)
                    if (!list.isNullOrEmpty()) {
                        AppLogger.d(TAG, "loadRowContentForRow: TMDB row ${row.id} loaded ${list.size} movies")
                        return list
                    }
                    AppLogger.d(TAG, "loadRowContentForRow: TMDB row ${row.id} has no movies")
                    return emptyList()
                }

                ContentSource.TRAKT -> {
                    if (row.sourceId.isNotEmpty()) {
                        val hasValidSession = traktViewModel.traktService.isAuthorized()
                        val isAuthorized = traktViewModel.isAuthenticated.value
                        if (!hasValidSession || !isAuthorized) {
                            return emptyList()
                        }
                        when (row.sourceId) {
                            "hidden_gems" -> traktViewModel.gemsManager.hiddenGems.value

                            "because_you_watched" -> {
                                val list = movieCacheManager.getProviderListForRow(row.id)
                                if (list.isNullOrEmpty()) {
                                    AppLogger.d(TAG, "loadRowContentForRow: no because_you_watched movies for ${row.id}")
                                    return emptyList()
                                }
                                AppLogger.d(
                                    TAG,
                                    "loadRowContentForRow: because_you_watched ${list.size} movies for ${row.id}: " +
                                        list.take(3).joinToString { it.title }
                                )
                                list
                            }

                            "in_progress_movies", "in_progress", "watchlist", "history" ->
                                movieCacheManager.getMovieListFromSlm("trakt_" + normalizeSourceId(row.sourceId))
                                    ?: return emptyList()

                            else -> {
                                if (row.sourceId.startsWith("personal_list_")) {
                                    // "personal_list_42" reads the SLM list "trakt_42".
                                    val listTag = "trakt_" + row.sourceId.substringAfter("personal_list_")
                                    val list = movieCacheManager.getMovieListFromSlm(listTag)
                                    if (list.isNullOrEmpty()) {
                                        AppLogger.d(TAG, "loadRowContentForRow: no movies for ${row.id}")
                                        return emptyList()
                                    }
                                    AppLogger.d(TAG, "loadRowContentForRow: ${list.size} movies for $listTag")
                                    list
                                } else if (row.sourceId.startsWith("public:")) {
                                    // Only "public:<owner>:<list>" is accepted. "public:o:l" reads
                                    // "trakt_public_o_l", and any other part count gives an empty
                                    // list.
                                    val parts = row.sourceId.substringAfter("public:").split(":")
                                    if (parts.size != 2) {
                                        return emptyList()
                                    }
                                    val listTag = "trakt_public_" + parts[0] + "_" + parts[1]
                                    val list = movieCacheManager.getMovieListFromSlm(listTag)
                                    if (list.isNullOrEmpty()) {
                                        AppLogger.d(TAG, "loadRowContentForRow: no movies for ${row.id}")
                                        return emptyList()
                                    }
                                    AppLogger.d(TAG, "loadRowContentForRow: ${list.size} movies for $listTag")
                                    list
                                } else {
                                    return emptyList()
                                }
                            }
                        }
                    } else {
                        // A Trakt row with an empty sourceId shows the watchlist repository's
                        // current value and skips the session checks.
                        movieCacheManager.getMovieListFromSlm("trakt_" + normalizeSourceId("watchlist")) ?: emptyList()
                    }
                }

                ContentSource.SIMKL,
                ContentSource.WETRAKR,
                ContentSource.ANDROID_CHANNEL,
                ContentSource.LOCAL,
                ContentSource.YOUTUBE -> return emptyList()

                // Lookup order: the sourceId as an SLM tag, then the row's SLM list, and only then
                // a service load read back by row uuid.
                ContentSource.HEGEMON -> {
                    val sourceId = row.sourceId
                    if (sourceId.isNotBlank()) {
                        val list = movieCacheManager.getMovieListFromSlm(sourceId)
                        if (!list.isNullOrEmpty()) {
                            AppLogger.d(TAG, "loadRowContentForRow: ${list.size} movies for ${row.id}")
                            return list
                        }
                    }
                    // A row bound to an Android channel not yet in SLM: the channel is probed and enriched in the
                    // background, which writes its list and reloads the row.
                    val channelId = sourceId.takeIf { it.startsWith("android_channel_") }?.removePrefix("android_channel_")?.toLongOrNull()
                    if (channelId != null && SmartListManagerProvider.getInstance().getItems(sourceId).isNullOrEmpty()) {
                        viewModelScope.launch(AppDispatchers.getIO()) { loadChannelRowContent(getApplication(), channelId, row.id) }
                        return emptyList()
                    }
                    val rowList = movieCacheManager.getProviderListForRow(row.id)
                    if (!rowList.isNullOrEmpty()) {
                        AppLogger.d(TAG, "loadRowContentForRow: ${rowList.size} movies for ${row.id}")
                        return rowList
                    }
                    AppLogger.d(TAG, "loadRowContentForRow: no SLM movies for ${row.id}, requesting load")
                    contentRowService.loadRow(row.id, row.title, row.source, row.sourceId, row.itemCount)
                    val list = movieCacheManager.getMovieListByRowUuid(row.id)
                    if (!list.isNullOrEmpty()) {
                        return list
                    }
                    return emptyList()
                }
            }

            // Empty results are never cached, so an empty row is requested again on the next load.
            if (movies.isEmpty()) {
                return movies
            }
            val cacheKey = buildRowCacheKey(row)
            AppLogger.d(TAG, "loadRowContentForRow: caching ${movies.size} movies under $cacheKey")

            try {
                // because_you_watched rows store no row meta here either.
                if (row.sourceId != "because_you_watched") {
                    try {
                        movieCacheManager.saveRowMeta(row.id, row.sourceId)
                    } catch (e: Exception) {
                        AppLogger.w(TAG, "loadRowContentForRow: failed to save row meta for ${row.id}: ${e.message}")
                    }
                }
                movieCacheManager.saveMovieList(cacheKey, movies)
                AppLogger.d(TAG, "loadRowContentForRow: cached movies for ${row.id}")
            } catch (e: Exception) {
                AppLogger.w(TAG, "loadRowContentForRow: failed to cache movies for ${row.id}: ${e.message}")
            }
            return movies
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to load content for rowId=${row.id}: ${e.message}")
            return emptyList()
        }
    }

    /**
     * Publish a list of movies back into the ContentRowState map atomically.
     */
    internal fun publishRowContent(rowId: String, list: List<Movie>) {
        PosterDiag.logIncompleteMovies("vm.publishRowContent", rowId, list)
        try {
            // Writes both the home screen cache and state. The combined rowContent prefers the
            // state copy.
            homeScreenCache.updateContentRow(rowId, list)
            intent {
                reduce { state.copy(rowContent = state.rowContent + (rowId to list)) }
            }
        } catch (e: Exception) {
            AppLogger.w(TAG, "publishRowContent failed for rowId=$rowId: ${e.message}")
        }
    }

    /**
     * Queue a row patch and start the batch processing loop if not already running.
     */
    private fun queueRowPatch(rowId: String) {
        pendingPatchIds.add(rowId)

        // Start coalesced processing loop if not already running
        synchronized(pendingPatchIds) {
            val job = patchJob
            // Only one coalescing job runs at a time. Ids queued while it is active are picked up
            // by a later pass of that job.
            if (job == null || !job.isActive) {
                patchJob = viewModelScope.launch(AppDispatchers.getIO()) {
                    // Small coalescing window helps avoid multiple refresh storms
                    delay(50)
                    while (true) {
                        val ids = pendingPatchIds.toList()
                        for (id in ids) {
                            pendingPatchIds.remove(id)
                            _rowsNeedingRehydration.tryEmit(id)
                        }
                        synchronized(pendingPatchIds) {
                            if (pendingPatchIds.isEmpty()) {
                                patchJob = null
                                return@launch
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Prefetch fanart backdrops for all visible landscape/backdrop rows.
     */
    internal fun prefetchFanartForVisibleLandscapeRows(state: ContentRowState) {
        val visibilityTracker = RowVisibilityTracker.getOrCreate()

        // Get all landscape/backdrop rows that are currently visible
        val landscapeRows = state.contentRows.filter { row ->
            (row.displayType == CardType.LANDSCAPE || row.presentationType == PresentationType.POSTER_WITH_LANDSCAPE_VIEWPORT) &&
                visibilityTracker.isRowVisible(row.id)
        }

        for (row in landscapeRows) {
            val movies = state.rowContent[row.id] ?: emptyList()
            if (movies.isEmpty()) continue

            // Filter to movies we haven't yet attempted to enrich
            val moviesToProcess = movies.filter { movie ->
                // Skip if already has fanart.tv backdrop
                if (movie.backdropUrl.contains("fanart.tv", ignoreCase = true)) return@filter false
                // add returns false for ids already seen, so each movie is tried once per view
                // model lifetime. Movies that already have a fanart.tv backdrop are skipped
                // without being recorded.
                enrichedFanartMovieIds.add(movie.id)
            }

            if (moviesToProcess.isEmpty()) continue

            // Prefetch backdrops for these movies via background worker to avoid UI blocking
            viewModelScope.launch(AppDispatchers.getIO()) {
                moviesToProcess.forEach { movieImageEnrichment.requestMovieImage(it, CardType.LANDSCAPE) }
                // Republishes the snapshot taken before the requests, so the row is redrawn after
                // enrichment has been requested.
                publishRowContent(row.id, movies)
            }
        }
    }

    /**
     * Runs on every state emission. Only rows with showRating that RowVisibilityTracker reports
     * visible are considered.
     */
    internal fun prefetchRatingsForRatingRows(state: ContentRowState) {
        val visibilityTracker = RowVisibilityTracker.getOrCreate()

        // Only consider rows flagged to show ratings AND that are currently visible
        val ratingRows = state.contentRows.filter { row -> row.showRating && visibilityTracker.isRowVisible(row.id) }
        if (ratingRows.isEmpty()) return

        for (row in ratingRows) {
            val movies = state.rowContent[row.id] ?: continue
            // Filter to movies that lack provider ratings and haven't been attempted this session
            val moviesToRequest = movies.filter { it.additionalRatings.isNullOrEmpty() && it.id !in enrichedRatingsIds }.take(20).filter { enrichedRatingsIds.add(it.id) }
            if (moviesToRequest.isEmpty()) continue
            viewModelScope.launch(AppDispatchers.getIO()) {
                with(EnsurePageForRowEnrichment(movieRepository, false, moviesToRequest, true)) { ensurePageForRow() }
                queueRowPatch(row.id)
            }
        }
    }

    /**
     * Log per-row movie diagnostics
     */
    private fun logRowMovieDiagnostics(row: ContentRow, movies: List<Movie>) {
        try {
            if (movies.isEmpty()) {
                AppLogger.d(TAG, "rowLoaded id=${row.id} total=0 (no movies)")
            } else {
                val missingPoster = movies.count { it.posterUrl.isBlank() }
                val missingThumb = movies.count { it.landscapePoster.isBlank() }
                val missingBackdrop = movies.count { it.backdropUrl.isBlank() }
                val missingLogo = movies.count { it.logoUrl.isBlank() }
                val withoutImages = movies.count {
                    it.posterUrl.isBlank() && it.landscapePoster.isBlank() && it.backdropUrl.isBlank()
                }

                AppLogger.d(
                    TAG,
                    "rowLoaded id=${row.id} total=${movies.size} withoutImages=$withoutImages " +
                        "(missing poster=$missingPoster, thumb=$missingThumb, backdrop=$missingBackdrop, logo=$missingLogo)"
                )

                // log sample entries for the first movies without any image
                if (withoutImages > 0) {
                    val samples = movies.withIndex()
                        .filter {
                            it.value.posterUrl.isBlank() && it.value.landscapePoster.isBlank() && it.value.backdropUrl.isBlank()
                        }
                        .take(8)
                        .joinToString(" | ") { "#${it.index} ${it.value.id}" }
                    AppLogger.d(TAG, "noImagesForRow ${row.id}: count=$withoutImages samples=[$samples]")
                }
            }
        } catch (e: Exception) {
            AppLogger.w(TAG, "logRowMovieDiagnostics failed for ${row.id}: ${e.message}")
        }
    }

    /**
     * Sync Simkl row to SLM with caching
     */
    private suspend fun syncSimklRowToSlm(rowId: String, sourceId: String, itemLimit: Int): List<Movie> {
        val selection = parseSimklSourceSelection(sourceId)
        val listTag = buildSimklCacheKey(sourceId)
        // Only "movies" is stored as MOVIE; "shows" and "anime" lists are stored as TV.
        val mediaType = if (selection.listType == "movies") "MOVIE" else "TV"

        movieCacheManager.saveRowMeta(rowId, listTag)
        val simklViewModel = SimklViewModelFactory(getApplication<Application>()).create(SimklViewModel::class.java)
        // The "in_progress" status uses a dedicated call. Every other status, including
        // "networks", goes through the list call with its filters.
        val items = if (selection.statusFilter != "in_progress") {
            simklViewModel.getMoviesForSimklList(
                selection.listType,
                itemLimit,
                selection.statusFilter,
                selection.networkFilter
            )
        } else {
            simklViewModel.getInProgressForSimklRow(itemLimit, selection.listType)
        }

        movieCacheManager.saveListById(listTag, items, mediaType)
        AppLogger.d(TAG, "syncSimklRowToSlm: saved ${items.size} items for $selection")
        return items
    }

    /**
     * Cache key for a row's movie list, derived from id, sanitized title, source, sourceId and item limit.
     */
    private fun buildRowCacheKey(row: ContentRow): String {
        // Title "Top Rated: Movies!" becomes "top_rated_movies". Spaces turn into underscores,
        // other symbols are dropped, and the result is cut to 30 chars and lowercased.
        val safeTitle = row.title.replace(" ", "_")
            .replace(Regex("[^a-zA-Z0-9_]"), "")
            .take(30)
            .lowercase(Locale.ROOT)
        val source = row.source.name.lowercase(Locale.ROOT)
        // For example id "abc", source TMDB, sourceId "top_rated" and limit 20 give
        // "row_abc_top_rated_movies_tmdb_top_rated_20". Changing any of these fields changes the
        // key.
        return "row_${row.id}_${safeTitle}_${source}_${row.sourceId}_${row.itemCount}"
    }

    /**
     * Release resources for a deleted row: cancel SLM observers + ContentRowService prefetch.
     */
    private fun releaseRowResources(deletedRow: ContentRow) {
        val rowId: String
        try {
            rowId = deletedRow.id
            cancelSlmObserver(rowId)
        } catch (e: Exception) {
            AppLogger.w(TAG, "Failed to release row resources for ${deletedRow.id}: ${e.message}")
            return
        }
        // The service prefetch is cancelled only if cancelling the observer did not throw.
        try {
            contentRowService.removeRow(rowId)
        } catch (_: Exception) {
        }
    }

    /**
     * Build a list of (rowId, label) pairs for Android channel rows.
     */
    internal fun loadAndroidChannelRows(): List<Pair<String, String>> {
        return try {
            val channels = androidChannelRepository.cachedChannels.orEmpty()
            channels.map { channel ->
                val rowId = "android_channel_${channel.id}"
                val baseName = channel.name
                val appName = androidChannelRepository.getPackageLabel(channel.packageName)
                // The app label is appended only when it exists and differs, for example "News
                // (Player)". Otherwise the channel name alone is used.
                val label = if (appName != null && appName != baseName) {
                    "$baseName ($appName)"
                } else baseName
                rowId to label
            }
        } catch (e: Exception) {
            // On failure the choices become an empty list, replacing the previous ones.
            AppLogger.e(TAG, "Failed to load Android channel rows: ${e.message}")
            emptyList()
        }
    }

    /**
     * Placeholder movies shown while a row is loading.
     */
    private fun createPlaceholderMovies(cardType: CardType, count: Int): ArrayList<Movie> {
        val placeholders = ArrayList<Movie>()
        // One placeholder per itemLimit, with ids "placeholder_0" and up. A count of zero or less
        // gives an empty list.
        for (index in 0 until count) {
            // Exhaustive over CardType, so a new card type must be handled here.
            val (posterUrl, thumbnailUrl, backdropUrl) = when (cardType) {
                CardType.POSTER -> Triple("placeholder_poster", "", null)
                CardType.LANDSCAPE, CardType.BANNER -> Triple("", "placeholder_landscape", "placeholder_landscape")
                CardType.CIRCLE -> Triple("placeholder_poster", "", null)
            }
            placeholders.add(
                Movie(
                    id = "placeholder_$index",
                    title = "Loading...",
                    overview = "",
                    posterPath = posterUrl,
                    landscapePoster = thumbnailUrl,
                    backdropPath = backdropUrl ?: "",
                    releaseDate = "",
                    rating = 0.0,
                    source = MovieSource.TMDB,
                    isPlaceholder = true
                )
            )
        }
        return placeholders
    }

    companion object {
        // Build a deterministic Simkl cache key for list/network selections.
        internal fun buildSimklCacheKey(sourceId: String): String {
            val selection = parseSimklSourceSelection(sourceId)
            val status = selection.statusFilter.ifBlank { "all" }
            // "simkl:tv" becomes "simkl_shows_all". "simkl:tv:networks" with no network becomes
            // "simkl_shows_networks_all-networks".
            if (status == "networks") {
                val network = selection.networkFilter.ifBlank { "all-networks" }
                return "simkl_${selection.listType}_networks_${network}"
            }
            return "simkl_${selection.listType}_$status"
        }

        // Parse Simkl source strings into list/status/network selections.
        internal fun parseSimklSourceSelection(sourceId: String): SimklSourceSelection {
            // Three accepted shapes: "simkl:<type>:<status>[:<network>]", "simkl_<type>_<status>",
            // and free text. Unknown types always fall back to "movies".
            val value = sourceId.trim().lowercase()
            val listType: String
            val statusFilter: String
            var networkFilter = ""

            if (value.startsWith("simkl:")) {
                val parts = value.split(":")
                listType = when (parts.getOrNull(1)) {
                    "anime" -> "anime"
                    "tv", "shows" -> "shows"
                    else -> "movies"
                }
                // "simkl:shows:networks:x" becomes (shows, networks, x). A missing or blank status
                // becomes "all".
                statusFilter = parts.getOrNull(2)?.ifBlank { "all" } ?: "all"
                if (statusFilter == "networks") {
                    networkFilter = parts.getOrNull(3).orEmpty()
                }
                return SimklSourceSelection(listType, statusFilter, networkFilter)
            }

            if (value.startsWith("simkl_")) {
                val parts = value.removePrefix("simkl_").split("_")
                listType = when (parts.firstOrNull()) {
                    "anime" -> "anime"
                    "tv", "shows" -> "shows"
                    else -> "movies"
                }
                // "simkl_anime_plan_to_watch" becomes (anime, plan_to_watch).
                // "simkl_movies_networks_x" becomes (movies, networks, x). "simkl_movies" alone
                // becomes status "all".
                val raw = parts.drop(1).joinToString("_").ifBlank { "all" }
                if (raw.startsWith("networks_")) {
                    networkFilter = raw.removePrefix("networks_")
                    statusFilter = "networks"
                } else {
                    statusFilter = raw
                }
                return SimklSourceSelection(listType, statusFilter, networkFilter)
            }

            // "shows" and "tv" are checked before "anime", and both are substring matches. The
            // status is always "all" in this shape.
            listType = when {
                value.contains("shows") || value.contains("tv") -> "shows"
                value.contains("anime") -> "anime"
                else -> "movies"
            }
            return SimklSourceSelection(listType, "all", "")
        }
    }

    data class SimklSourceSelection(
        val listType: String,
        val statusFilter: String,
        val networkFilter: String
    )

    data class MovieImageState(
        val chosenUrl: String? = null,
        val chosenBitmap: Bitmap? = null,
        val logoUrl: String? = null,
        val logoBitmap: Bitmap? = null,
        val chosenType: ImageType = ImageType.POSTER,
        val timestamp: Long = System.currentTimeMillis()
    ) {
        /**
         * Changing the logo URL drops the decoded logo so a stale bitmap is not shown for the new
         * URL.
         */
        fun withLogoUrl(url: String?): MovieImageState = copy(logoUrl = url, logoBitmap = null)
    }

    enum class ImageType {
        POSTER, LANDSCAPE, BACKDROP
    }

    /**
     * Public helper: cancel observer if present (useful when disabling/removing a row)
     */
    fun cancelSlmObserver(rowId: String) {
        try {
            slmObserverJobs.remove(rowId)?.cancel()
            AppLogger.d(TAG, "Cancelled SLM observer for rowId=$rowId")
        } catch (e: Exception) {
            AppLogger.w(TAG, "Failed to cancel SLM observer for rowId=$rowId: ${e.message}")
        }
    }

    /**
     * Per-URL bitmap flow. A newly created flow is filled from the preloader cache,
     * or loaded in the background when the bitmap is not cached yet.
     */
    @Suppress("UNCHECKED_CAST")
    fun imageStateFlowFor(url: String): MutableStateFlow<Bitmap?> =
        rowImageCache.getOrLoadImageStateFlow(url) { newFlow ->
            try {
                if (ImagePreloader.isInitialized()) {
                    val preloader = ImagePreloader.getInstance()
                    val cached = preloader.getCachedBitmap(url)
                    if (cached != null) {
                        newFlow.value = cached
                    } else {
                        viewModelScope.launch(AppDispatchers.getIO()) {
                            val loaded = preloader.loadBitmap(url)
                            // The background result is applied only if nothing filled the flow
                            // first, such as imageReadyListener.
                            if (loaded != null && newFlow.value == null) {
                                newFlow.value = loaded
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                AppLogger.w(TAG, "imageStateFlowFor failed: ${e.message}")
            }
        } as MutableStateFlow<Bitmap?>

    /**
     * Preload the non-blank URLs through ImagePreloader (if initialized).
     */
    fun preloadImageUrls(urls: List<String>, priority: PreloadPriority = PreloadPriority.MEDIUM) {
        try {
            if (urls.isEmpty()) return
            if (!ImagePreloader.isInitialized()) return
            val preloader = ImagePreloader.getInstance()
            preloader.preload(urls.filter { !it.isBlank() }, priority)
        } catch (e: Exception) {
            AppLogger.w(TAG, "preloadImageUrls failed: ${e.message}")
        }
    }

    /**
     * Schedule a deferred prefetch per URL, replacing any prefetch still pending for that URL.
     */
    fun requestPrefetchDeferred(urls: List<String>, priority: PreloadPriority) {
        try {
            if (urls.isEmpty()) return
            if (!ImagePreloader.isInitialized()) return
            // Delay used to defer light prefetches (thumbnails) so they don't interfere with posters
            val delayMs = 300L
            for (url in urls.filter { !it.isBlank() }) {
                pendingPrefetchJobs.remove(url)?.cancel()
                val job = viewModelScope.launch {
                    delay(delayMs)
                    // Semaphore.acquire blocks a thread. runInterruptible lets cancellation
                    // interrupt the wait, and at most two preloads pass at once. A job cancelled
                    // while waiting never reaches the release below.
                    runInterruptible(AppDispatchers.getIO()) { prefetchMutex.acquire() }
                    try {
                        preloadImageUrls(listOf(url), priority)
                    } finally {
                        prefetchMutex.release()
                        pendingPrefetchJobs.remove(url)
                    }
                }
                pendingPrefetchJobs[url] = job
            }
        } catch (e: Exception) {
            AppLogger.w(TAG, "requestPrefetchDeferred failed: ${e.message}")
        }
    }

    /**
     * Cancel all pending deferred prefetches.
     */
    fun cancelPendingPrefetches() {
        try {
            for (url in pendingPrefetchJobs.keys.toList()) {
                try {
                    pendingPrefetchJobs.remove(url)?.cancel()
                } catch (_: Throwable) {
                }
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Cancel pending deferred prefetches for the given URLs.
     */
    fun cancelPrefetches(urls: Collection<String>) {
        for (url in urls) {
            try {
                pendingPrefetchJobs.remove(url)?.cancel()
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Persist the current row ordering and metadata so order survives app restart.
     */
    fun persistRowOrder() {
        intent {
            contentRowRepository.replaceAllRows(ArrayList(state.contentRows.mapIndexed { i, row -> row.copy(position = i) }), false)
        }
    }

    /**
     * Blocking variant: persist current rows synchronously. Use sparingly and only on background threads.
     */
    fun persistRowOrderBlocking() {
        try {
            // Blocks the calling thread until the save completes.
            runBlocking {
                contentRowRepository.replaceAllRows(ArrayList(container.stateFlow.value.contentRows), false)
            }
            AppLogger.d(TAG, "persistRowOrderBlocking: rows saved")
        } catch (e: Exception) {
            AppLogger.w(TAG, "persistRowOrderBlocking failed: ${e.message}")
        }
    }

    fun refreshAndroidChannels() {
        viewModelScope.launch(AppDispatchers.getIO()) {
            _availableAndroidChannels.value = loadAndroidChannelRows()
        }
    }

    /**
     * Reload a single row, keeping it in the refreshing state for at least ROW_REFRESH_MIN_FEEDBACK_MS.
     */
    fun refreshRow(rowId: String) {
        // A row already refreshing is ignored, and its current refresh continues.
        if (_refreshingRows.value.contains(rowId)) {
            AppLogger.d(TAG, "refreshRow: $rowId already refreshing")
            return
        }
        val row = container.stateFlow.value.contentRows.firstOrNull { it.id == rowId }
        if (row == null) {
            AppLogger.w(TAG, "refreshRow: row $rowId not found")
            return
        }
        viewModelScope.launch(AppDispatchers.getIO()) {
            // Refreshes the row's source (or clears its cached list), then reloads and publishes the
            // row; it marks the row refreshing, keeps the mark for at least 600 ms and clears it.
            refreshRow(rowId, row)
            queueRowPatch(rowId)
        }
    }

    fun refreshWatchlistRow() {
        viewModelScope.launch {
            container.stateFlow.value.contentRows
                .filter { it.source == ContentSource.TRAKT && it.sourceId == "watchlist" }
                .forEach { refreshRow(it.id) }
        }
    }

    /**
     * Emit a rehydration request for every row whose content contains the movie.
     */
    fun requestRehydrationForMovie(movieId: String) {
        // Only state rowContent is searched, not the home screen cache part of rowContent.
        val rowIds = container.stateFlow.value.rowContent
            .filter { (_, movies) -> movies.any { it.id == movieId } }
            .keys
        if (rowIds.isEmpty()) {
            AppLogger.d(TAG, "requestRehydrationForMovie: no rows contain $movieId")
            return
        }
        AppLogger.d(TAG, "requestRehydrationForMovie: ${rowIds.size} rows contain $movieId")
        for (rowId in rowIds) {
            _rowsNeedingRehydration.tryEmit(rowId)
        }
    }

    /**
     * Called once a row's scrolling has settled: the visible items changed, so the
     * visibility-based fanart and rating prefetches run again on the current state.
     */
    fun notifyDataSetChanged() {
        val state = container.stateFlow.value
        prefetchFanartForVisibleLandscapeRows(state)
        prefetchRatingsForRatingRows(state)
    }

    /** Marks every row that shows [movieId] for rehydration, e.g. after its progress was removed. */
    fun invalidateRowsContainingMovie(movieId: String) = requestRehydrationForMovie(movieId)

    fun reorderContentRows(reorderedRows: ArrayList<ContentRow>) {
        // Order is state, repository, then disk. The repository collector reduces the same list
        // again.
        intent {
            reduce { state.copy(contentRows = reorderedRows) }
            contentRowRepository.replaceAllRows(ArrayList(reorderedRows), false)
        }
    }

    fun saveRowMeta(rowId: String, sourceId: String) {
        // because_you_watched rows never get row meta here.
        if (sourceId == "because_you_watched") {
            AppLogger.d(TAG, "saveRowMeta: skipping because_you_watched row $rowId")
            return
        }
        viewModelScope.launch(AppDispatchers.getIO()) {
            try {
                SmartListManagerProvider.getInstance()
                    .save("row_meta_$rowId", null, listOf("trakt_" + normalizeSourceId(sourceId)))
            } catch (e: Exception) {
                AppLogger.w(TAG, "saveRowMeta failed for rowId=$rowId: ${e.message}")
            }
        }
    }

    /**
     * Enable/disable a row.
     */
    fun toggleRowEnabled(rowId: String, enabled: Boolean) {
        intent {
            val rows = state.contentRows.map { if (it.id == rowId) it.copy(enabled = enabled) else it }
            reduce { state.copy(contentRows = rows) }
            contentRowRepository.replaceAllRows(ArrayList(rows), false)
            // Enabling loads the row, which also registers its observer. Disabling only stops
            // observation and leaves the row's published movies in state.
            if (enabled) loadRowContent(rowId) else cancelSlmObserver(rowId)
        }
    }

    /**
     * Update a specific row and reload its content
     */
    fun updateContentRow(row: ContentRow) {
        intent {
            val rows = state.contentRows.map { if (it.id == row.id) row else it }
            reduce { state.copy(contentRows = rows) }
            contentRowRepository.replaceAllRows(ArrayList(rows), false)
            // The old observer holds the previous ContentRow, so it is cancelled before reloading.
            // loadRowContent registers a new one.
            cancelSlmObserver(row.id)
            loadRowContent(row.id)
        }
    }

    /**
     * Add a new content row.
     */
    fun addContentRow(
        title: String,
        source: ContentSource,
        sourceId: String,
        sourceList: String,
        displayType: CardType,
        cardSize: CardSize,
        itemLimit: Int,
        showRating: Boolean,
        presentationType: PresentationType?
    ) {
        intent {
            val newRow = ContentRow(
                id = UUID.randomUUID().toString(),
                title = title,
                source = source,
                sourceId = sourceId,
                sourceList = sourceList,
                displayType = displayType,
                cardSize = cardSize,
                position = state.contentRows.size,
                enabled = true,
                itemCount = itemLimit,
                showRating = showRating
            )
            val row = if (presentationType != null) newRow.copy(presentationType = presentationType) else newRow
            val rows = state.contentRows + row
            reduce { state.copy(contentRows = rows) }
            contentRowRepository.replaceAllRows(ArrayList(rows), false)
            loadRowContent(row.id)
        }
    }

    /**
     * Delete a row: remove it from state, persist, and release its resources.
     */
    fun deleteContentRow(rowId: String) {
        intent {
            // An unknown id is a no-op.
            val row = state.contentRows.firstOrNull { it.id == rowId } ?: return@intent
            val rows = state.contentRows.filter { it.id != rowId }
            // The row's movies are dropped from state together with the row.
            reduce { state.copy(contentRows = rows, rowContent = state.rowContent - rowId) }
            contentRowRepository.replaceAllRows(ArrayList(rows), false)
            releaseRowResources(row)
        }
    }

    /**
     * Enrich a movie with metadata and images asynchronously.
     * Spawns enrichment in background; does not block.
     *
     * @param movieId The movie ID to enrich
     * @param requestedType The card type (POSTER, LANDSCAPE, BACKDROP) for context
     */
    fun enrichMovieImages(movieId: String, requestedType: CardType) {
        movieImageEnrichment.enrichMovieImages(movieId, requestedType)
    }

    /**
     * Request a movie image for display (lazy loading).
     * Delegates to MovieImageEnrichmentCoordinator for efficient per-movie tracking.
     *
     * @param movie The Movie object to enrich
     * @param requestedType The CardType for the row (POSTER, LANDSCAPE, or BACKDROP)
     */
    fun requestMovieImage(movie: Movie, requestedType: CardType) {
        movieImageEnrichment.requestMovieImage(movie, requestedType)
    }

    /**
     * Release an image request for a movie that is no longer visible.
     * Delegates to MovieImageEnrichmentCoordinator for cleanup.
     */
    fun releaseMovieImage(movie: Movie, requestedType: CardType) {
        movieImageEnrichment.releaseMovieImage(movie, requestedType)
    }

    /**
     * Clear in-memory image caches and pending image work.
     */
    fun clearImageCaches() {
        AppLogger.w(TAG, "VALIDATION_START: Clearing all image caches")
        try {
            // Cancel any pending preload/prefetch jobs that may be stuck (e.g., slow network)
            try {
                cancelPendingPrefetches()
            } catch (_: Exception) {}
            // Enrichment work is cancelled before the cache is cleared so in-flight results do not
            // refill it.
            movieImageEnrichment.cancelAll()
            rowImageCache.clear()
            // Also clear any pending UnifiedJob queues for the content rows fragment
            UnifiedJobManager.getInstance().cancelJobsForFragment("content_rows_fragment")
            // Cancel any tracked per-row enrichment jobs so UI won't show infinite loaders
            rowImageCache.cancelTrackedJobs()
        } catch (e: Exception) {
            AppLogger.w(TAG, "clearImageCaches failed: ${e.message}")
        }
    }

    override fun onCleared() {
        AppLogger.d(TAG, "onCleared")
        try {
            if (ImagePreloader.isInitialized()) {
                // Removing the listener keeps the preloader from holding this view model after it
                // is cleared.
                ImagePreloader.getInstance().removeImageReadyListener(imageReadyListener)
            }
        } catch (_: Throwable) {
        }
        movieImageEnrichment.cancelAll()
        rowImageCache.clear()
        contentRowService.clearRows()
        viewportObserverManager.clearAll()
        // Cancels jobs across the whole UnifiedJobManager, not only this screen's fragment jobs.
        UnifiedJobManager.getInstance().cancelNonCriticalJobs()
        AppLogger.d(
            TAG,
            "onCleared: pendingRequests=${movieImageEnrichment.pendingRequestCount()} " +
                "activeJobs=${movieImageEnrichment.activeJobCount()} " +
                "cancelledRowJobs=${rowImageCache.cancelTrackedJobs()}"
        )
    }

    /**
     * Movies for a TMDB list. No list source is resolved, so this yields an empty list.
     */
    suspend fun getMoviesForTmdbList(): List<Movie> {
        AppLogger.d(TAG, "getMoviesForTmdbList: no list resolved")
        return emptyList()
    }

    /**
     * Index of the row with `rowId` in the repository rows, or -1 if none.
     */
    fun getRowIndex(rowId: String): Int {
        var index = 0
        // Reads the repository rather than state. moveContentRowInMemory changes only state, so
        // this reflects the last repository order.
        for (row in contentRowRepository.contentRows.value) {
            if (row.id == rowId) {
                return index
            }
            index++
        }
        return -1
    }

    fun loadRowContent(rowId: String): Job = intent {
        val row = state.contentRows.firstOrNull { it.id == rowId } ?: return@intent
        // Placeholders are shown only when the row has no content yet. A reload keeps the current
        // movies on screen until the new list is published.
        if (state.rowContent[rowId].isNullOrEmpty()) {
            val placeholders = createPlaceholderMovies(row.displayType, row.itemCount)
            reduce { state.copy(rowContent = state.rowContent + (rowId to placeholders)) }
        }
        val movies = loadRowContentForRow(row)
        logRowMovieDiagnostics(row, movies)
        if (row.isTraktPagedRow()) {
            loadedTraktRows.add(rowId)
        }
        publishRowContent(rowId, movies)
        // Safe to repeat: existing observers are kept.
        registerSlmObserverForRow(row)
    }

    /**
     * Register a row as visible in the viewport for priority hydration tracking.
     * Called by UI layer when row becomes visible in LazyRow.
     */
    fun onRowVisible(rowId: String) {
        viewportObserverManager.markRowVisible(rowId)
    }

    /**
     * Called when a movie poster in a row becomes visible/first-displayed in viewport.
     * Triggers priority hydration of that movie's artwork and TMDB details.
     */
    fun onMovieVisible(movieId: String) {
        viewportObserverManager.markMovieVisible(movieId)
        // Ids starting with "tv_" are hydrated as TV; every other id is treated as a movie.
        val isMovie = !movieId.startsWith("tv_")
        hydrationManager.hydrate(listOf(movieId to isMovie), TmdbHydrationManager.Priority.HIGH)
        // Start a database observer for the movie when needed
        if (viewportObserverManager.isMovieVisible(movieId) && !viewportObserverManager.hasObserver(movieId)) {
            val job = viewModelScope.launch(AppDispatchers.getIO()) {
                MovieDatabase.getDatabase(getApplication<Application>()).movieDao().getMovieFlow(movieId).collect {
                    requestRehydrationForMovie(movieId)
                }
            }
            viewportObserverManager.registerObserverJob(movieId, job)
        }
    }

    fun moveContentRowInMemory(newIndex: Int, rowId: String) {
        intent {
            val rows = state.contentRows.toMutableList()
            val from = rows.indexOfFirst { it.id == rowId }
            if (from < 0) return@intent
            val row = rows.removeAt(from)
            // Targets are clamped to the list after removal. Moving the first of 3 rows to index 5
            // places it last, at index 2. Negative targets become 0.
            rows.add(newIndex.coerceIn(0, rows.size), row)
            reduce { state.copy(contentRows = rows) }
        }
    }

    /**
     * Get a StateFlow for image state of a specific movie.
     * Routed through the central RowImageCache so all image state lives in one place.
     *
     * @param movieId The TMDB movie ID
     * @return StateFlow that emits image state updates
     */
    fun getRowImageStateFlow(movieId: String, cardType: CardType): StateFlow<MovieImageState> {
        // One state per movie and card type, for example "42_POSTER" and "42_LANDSCAPE".
        val key = "${movieId}_${cardType.name}"
        return rowImageCache.getReadOnlyMovieImageState(key)
    }

    /**
     * Get a Flow for a specific movie which emits the movie object whenever the database updates it.
     */
    fun observeMovieFlow(movieId: String): StateFlow<Movie?> {
        return try {
            // Each call has its own collection, which runs only while the returned flow has
            // subscribers.
            MovieDatabase.getDatabase(getApplication<Application>()).movieDao().getMovieFlow(movieId)
                .map { it?.toMovie() }
                .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to get movie flow for $movieId: ${e.message}")
            MutableStateFlow<Movie?>(null).asStateFlow()
        }
    }

    /**
     * Return a Flow<List<Movie>?> that emits whenever the list for the rowId changes.
     */
    fun observeRowFlow(rowId: String): kotlinx.coroutines.flow.Flow<List<Movie>?> {
        // Emits null while the row has no entry.
        return rowContent.map { it[rowId] }
    }
}
