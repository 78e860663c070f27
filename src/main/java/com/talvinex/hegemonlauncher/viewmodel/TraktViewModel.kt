/*
 * Coordinates Trakt features for the UI by exposing toggles and status as StateFlows and handing
 * work to manager objects, each built lazily on first access and sharing viewModelScope; four of
 * them also share one TmdbHydrationManager. Construction wires a GlobalScrobbleManager into the
 * media session monitor, restores two toggles from secure storage, and starts auth setup on the IO
 * dispatcher under availability tracking; a success after an unavailable state syncs pending
 * items. Watch-status callbacks go to Trakt, gated by toggle and login, and to SIMKL through a
 * cached sync bridge. Trakt pushes and successful pause or stop scrobbles ask the application to
 * queue or force a Trakt sync.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.database.TraktSyncCategory
import com.talvinex.hegemonlauncher.globalscrobble.GlobalScrobbleManager
import com.talvinex.hegemonlauncher.globalscrobble.MediaSessionMonitor
import com.talvinex.hegemonlauncher.profile.profileScopedPrefs
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.repository.TmdbHydrationManager
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.ScrobbleAction
import com.talvinex.hegemonlauncher.service.traktservice.TraktIds
import com.talvinex.hegemonlauncher.service.traktservice.TraktProgressPreferences
import com.talvinex.hegemonlauncher.sync.UnifiedSyncBridge
import com.talvinex.hegemonlauncher.sync.UnifiedSyncBridgeFactory
import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.SyncAction
import com.talvinex.hegemonlauncher.ui.components.overlay.TraktSyncDebugData
import com.talvinex.hegemonlauncher.ui.components.overlay.TraktMovieDebugItem
import com.talvinex.hegemonlauncher.ui.components.overlay.TraktShowDebugItem
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.TraktAggregationManager
import com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.TraktAuthManager
import com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.TraktContentManager
import com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.TraktGemsManager
import com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.TraktHistoryManager
import com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.TraktProgressManager
import com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.TraktScrobbleManager
import com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.TraktSyncManager
import com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.syncWatchedToTrakt
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel for Trakt authentication and content management.
 *
 * Thin coordinator that delegates to specialized handler classes:
 * - [com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.TraktAuthManager] - Authentication
 * - [com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.TraktSyncManager] - Sync operations
 * - [com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.TraktContentManager] - List content management
 * - [com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.TraktAggregationManager] - State aggregation
 * - [com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.TraktProgressManager] - Show/movie progress
 * - [com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.TraktHistoryManager] - Recently watched
 * - [com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.TraktGemsManager] - Hidden gems
 * - [com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.TraktScrobbleManager] - Playback scrobbling
 */
class TraktViewModel(
    internal val context: Context,
    val traktService: TraktService,
    private val movieRepository: MovieRepository
) : ViewModel(), WatchStatusChangeListener {

    internal val TAG = "TraktViewModel"

    // Sync state
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    /**
     * Holds the wall-clock millis of the last syncCalendar call that reported updates, so
     * collectors get a new value each time; 0 means none yet. The forced calendar sync in
     * setCalendarSyncEnabled does not touch it.
     */
    private val _calendarUpdated = MutableStateFlow(0L)
    val calendarUpdated: StateFlow<Long> = _calendarUpdated.asStateFlow()

    // Scrobble state
    private val _isGlobalScrobbleEnabled = MutableStateFlow(false)
    /**
     * Seeded in init from globalScrobbleManager.isScrobbleEnabled() and afterwards set only by
     * setGlobalScrobbleEnabled.
     */
    val isGlobalScrobbleEnabled: StateFlow<Boolean> = _isGlobalScrobbleEnabled.asStateFlow()

    /**
     * Left internal and mutable, unlike the private flows around it, so code elsewhere in the
     * module can write it; init seeds it from the stored "calendar_sync_enabled" token.
     */
    internal val _isCalendarSyncEnabled = MutableStateFlow(false)
    val isCalendarSyncEnabled: StateFlow<Boolean> = _isCalendarSyncEnabled.asStateFlow()

    /**
     * Gates the Trakt half of setShowWatched and setMovieWatched; seeded in init and written by
     * setSyncWatchStatusEnabled after the token is saved.
     */
    private val _isSyncWatchStatusEnabled = MutableStateFlow(false)
    val isSyncWatchStatusEnabled: StateFlow<Boolean> = _isSyncWatchStatusEnabled.asStateFlow()

    /**
     * Internal and mutable so module code outside this class can flip it during a resync; this
     * class only reads it through isResyncInProgress.
     */
    internal val _isResyncInProgress = MutableStateFlow(false)
    val isResyncInProgress: StateFlow<Boolean> = _isResyncInProgress.asStateFlow()

    internal val _isCrossSyncBootstrapping = MutableStateFlow(false)
    val isCrossSyncBootstrapping: StateFlow<Boolean> = _isCrossSyncBootstrapping.asStateFlow()

    /**
     * Null means no resync count has been recorded yet; the public flow is read-only.
     */
    internal val _lastResyncCount = MutableStateFlow<Int?>(null)
    val lastResyncCount: StateFlow<Int?> = _lastResyncCount.asStateFlow()

    internal val _syncMessage = MutableStateFlow<Pair<String, Boolean>?>(null)
    val syncMessage: StateFlow<Pair<String, Boolean>?> = _syncMessage.asStateFlow()

    /**
     * Has no initializer, so the assignment in init is required before the object can be used.
     */
    private val globalScrobbleManager: GlobalScrobbleManager

    private val _showDebugOverlay = MutableStateFlow(false)
    val showDebugOverlay: StateFlow<Boolean> = _showDebugOverlay.asStateFlow()

    /**
     * Starts as an empty TraktSyncDebugData and is replaced wholesale by showSyncDebugOverlay.
     */
    private val _syncDebugData = MutableStateFlow(TraktSyncDebugData())
    val syncDebugData: StateFlow<TraktSyncDebugData> = _syncDebugData.asStateFlow()
    /** What the Trakt page's sync debug overlay shows (TraktIntegrationSettings.2.kt). */
    val debugOverlayData: StateFlow<TraktSyncDebugData> get() = syncDebugData


    /**
     * Starts false, so the first successful call in withAvailabilityTracking counts as Trakt
     * coming back and triggers a pending-item sync.
     */
    private val _traktAvailable = MutableStateFlow(false)
    val traktAvailable: StateFlow<Boolean> = _traktAvailable.asStateFlow()
    /**
     * Reentrancy guard read by withAvailabilityTracking and onTraktBecameAvailable so only one
     * pending-item sync runs from this ViewModel at a time.
     */
    private var isSyncingPending = false
    /**
     * Set to System.currentTimeMillis() each time a block inside withAvailabilityTracking returns
     * without throwing.
     */
    private var lastSuccessfulCall = 0L

    val appContext: Context
        get() = context

    /**
     * Reading this property creates authManager if it does not exist yet, since the getter goes
     * through the lazy delegate.
     */
    val isAuthenticated: StateFlow<Boolean>
        get() = authManager.isAuthenticated

    /**
     * Reading this forces creation of aggregationManager and, through it, hydrationManager.
     */
    val aggregatedState
        get() = aggregationManager.enrichedMovies

    /** True while a Trakt discover aggregation runs. */
    val aggregationState: StateFlow<Boolean>
        get() = aggregationManager.isAggregating


    // ── Delegate managers ───────────────────────────────────────────

    internal val authManager by lazy {
        // The trailing lambda runs as the connection callback; it turns progress sync on only the
        // first time for the current profile, then always starts a full resync.
        TraktAuthManager(context, traktService, viewModelScope) {
            // First successful connection: enable progress tracking once, then resync
            if (!profileScopedPrefs(context, "trakt_progress_prefs").getBoolean("first_time_dialog_shown", false)) {
                // Paired with the flag write below so a later reconnect does not re-enable
                // progress sync a user has since turned off.
                TraktProgressPreferences.setSyncEnabled(context, true)
                profileScopedPrefs(context, "trakt_progress_prefs").edit()
                    .putBoolean("first_time_dialog_shown", true)
                    .apply()
            }
            // Runs on every callback, not only the first, so each successful connection refreshes
            // all data.
            forceResync()
        }
    }

    internal val syncManager by lazy {
        TraktSyncManager(context, traktService, movieRepository, viewModelScope)
    }

    /**
     * Takes hydrationManager, which is declared further down; that is fine because lazy delegates
     * resolve on first access, not in declaration order.
     */
    internal val contentManager by lazy {
        TraktContentManager(context, traktService, hydrationManager, viewModelScope)
    }

    private val aggregationManager by lazy {
        TraktAggregationManager(context, movieRepository, hydrationManager, traktService, viewModelScope)
    }

    internal val progressManager by lazy {
        TraktProgressManager(context, movieRepository, hydrationManager, traktService, viewModelScope)
    }

    internal val historyManager by lazy {
        TraktHistoryManager(context, movieRepository, hydrationManager, traktService, viewModelScope)
    }

    internal val gemsManager by lazy {
        TraktGemsManager(context, traktService, movieRepository, viewModelScope)
    }

    private val scrobbleManager by lazy {
        TraktScrobbleManager(context, traktService, viewModelScope)
    }

    /**
     * One instance shared by the content, aggregation, progress and history managers, so their
     * TMDB lookups go through the same object.
     */
    private val hydrationManager by lazy {
        TmdbHydrationManager(movieRepository)
    }

    init {
        // Receives this ViewModel while it is still being constructed; none of the lazy managers
        // exist yet at this point.
        globalScrobbleManager = GlobalScrobbleManager(context, this)
        val mediaSessionMonitor = MediaSessionMonitor.getOrCreate(globalScrobbleManager.applicationContext)
        // Points the monitor returned by getOrCreate at this ViewModel's scrobble manager,
        // replacing whatever manager it held before.
        mediaSessionMonitor.globalScrobbleManager = globalScrobbleManager
        _isGlobalScrobbleEnabled.value = globalScrobbleManager.isScrobbleEnabled()
        // Only the exact string "true" enables the toggle; a missing token or any other value
        // leaves it false.
        _isCalendarSyncEnabled.value = traktService.secureStorage.getToken("trakt", "calendar_sync_enabled") == "true"
        _isSyncWatchStatusEnabled.value = traktService.secureStorage.getToken("trakt", "sync_watch_status_enabled") == "true"

        // Initialize with background I/O
        viewModelScope.launch(AppDispatchers.IO) {
            // An exception from initializeState marks Trakt unavailable and is swallowed; success
            // marks it available and may start the pending sync.
            withAvailabilityTracking {
                authManager.initializeState()
            }
        }
    }


    /**
     * Called when Trakt becomes reachable again.
     * Syncs pending items unless a sync is already running.
     */
    suspend fun onTraktBecameAvailable() {
        // Drops the call instead of waiting if another pending sync is already running.
        if (isSyncingPending) {
            return
        }
        isSyncingPending = true
        try {
            syncPendingItems()
        } finally {
            // The finally resets the guard even if syncPendingItems throws, so later availability
            // changes can sync again.
            isSyncingPending = false
        }
    }


    private suspend fun syncPendingItems() {
        // Moves the manager's work onto the IO dispatcher whatever dispatcher the caller uses.
        withContext(AppDispatchers.IO) {
            syncManager.syncPendingItems()
        }
    }

    /**
     * Handle sync category updates
     */
    fun handleSyncCategory(category: TraktSyncCategory) {
        // Both paused categories reload only movies in progress, not shows; WATCHLIST only emits;
        // every other category is ignored.
        when (category) {
            TraktSyncCategory.MOVIES_PAUSED,
            TraktSyncCategory.EPISODES_PAUSED -> {
                loadMoviesInProgress(forceRefresh = false)
                emitCategoryUpdate(category)
            }
            TraktSyncCategory.WATCHLIST -> {
                emitCategoryUpdate(category)
            }
            else -> {}
        }
    }

    private fun emitCategoryUpdate(category: TraktSyncCategory) {
        viewModelScope.launch {
            // This two-argument call resolves to a different emitCategoryUpdate that takes the
            // ViewModel explicitly, not to this one-argument member, so it does not recurse.
            emitCategoryUpdate(this@TraktViewModel, category)
        }
    }

    /**
     * Force a full resync of all data
     */

    fun forceResync() {
        viewModelScope.launch {
            // startTraktSync runs only after runForceResync returns, since both sit in the same
            // coroutine; if the application object is not a HegemonApplication, the second step is
            // skipped.
            runForceResync(viewModelScope)
            // Then the explicit progress sync job, which brings the titles paused at Trakt into Watch Next.
            (context.applicationContext as? HegemonApplication)?.startTraktSync(this@TraktViewModel)
        }
    }

    /** Counts distinct watched/in-progress movies plus distinct show episodes (show:season:episode). */
    internal fun countSyncedItems(): Int {
        // Separate insertion-ordered sets keep movie IDs and episode keys from colliding, so a
        // movie and a show with the same TMDB number both count.
        val movieIds = LinkedHashSet<String>()
        val episodeKeys = LinkedHashSet<String>()
        for (movie in historyManager.watchHistoryMovies.value) {
            val id = movie.ids?.tmdbId
            // Trims IDs so that " 603 " from history and "603" from progress collapse into one
            // entry; blank or null IDs are dropped.
            val normalizedId = if (id.isNullOrBlank()) null else id.trim().takeUnless { it.isBlank() }
            if (normalizedId != null) {
                movieIds.add(normalizedId)
            }
        }
        for (item in historyManager.episodeHistory.value) {
            val showId = item.show?.ids?.tmdb?.toString()
            addEpisodeKey(episodeKeys, showId, item.episode?.season, item.episode?.number)
        }
        for (movie in progressManager.moviesInProgress.value) {
            val id = movie.ids?.tmdbId
            val normalizedId = if (id.isNullOrBlank()) null else id.trim().takeUnless { it.isBlank() }
            if (normalizedId != null) {
                movieIds.add(normalizedId)
            }
        }
        for (episode in progressManager.showsInProgress.value) {
            // Progress IDs carry a "tv_" prefix that history IDs lack; stripping it makes
            // "tv_1399" S1E1 and history show 1399 S1E1 produce the same key "1399:1:1".
            val showId = episode.id.removePrefix("tv_").trim().takeUnless { it.isBlank() }
            addEpisodeKey(episodeKeys, showId, episode.seasonNumber, episode.episodeNumber)
        }
        // Example: two history movies with TMDB 603, one in-progress movie 604, and the matching
        // episode pair above give 2 + 1 = 3.
        return episodeKeys.size + movieIds.size
    }

    private fun addEpisodeKey(keys: LinkedHashSet<String>, showId: String?, season: Int?, episode: Int?) {
        val id = showId?.trim()?.takeUnless { it.isBlank() } ?: return
        // Missing numbers and season or episode 0 are skipped, so a specials entry such as S0E3 is
        // never counted.
        if (season != null && episode != null && season > 0 && episode > 0) {
            keys.add("$id:$season:$episode")
        }
    }

    // ── Content loading ─────────────────────────────────────────────

    fun loadMoviesInProgress(forceRefresh: Boolean = false, limit: Int = 500, silent: Boolean = false): Job {
        // Returns the launched Job so callers can join or cancel the load; only limit reaches the
        // manager.
        return viewModelScope.launch {
            progressManager.loadMoviesInProgress(limit)
        }
    }

    fun loadShowsInProgress(limit: Int = 500): Job {
        return viewModelScope.launch {
            progressManager.loadShowsInProgress(limit)
        }
    }

    fun loadBecauseYouWatched(sourceId: String?, allBywRowIds: List<String>): Job {
        return viewModelScope.launch {
            // A null sourceId ends the coroutine before the manager is called, so the returned Job
            // just completes.
            contentManager.loadBecauseYouWatched(sourceId ?: return@launch, allBywRowIds)
        }
    }

    fun requestVisiblePage(page: Int, listId: String) {
        viewModelScope.launch {
            contentManager.requestVisiblePage(page, listId)
        }
    }

    fun resumeListLoading(listId: String) {
        viewModelScope.launch {
            contentManager.resumeListLoading(listId)
        }
    }

    /** Progress of the cached in-progress episode of [showId] in [season], if any. */
    fun getCachedSeasonProgress(season: Int, showId: String): Float? {
        return try {
            // The prefix is stripped on both sides, so "tv_42" and "42" match the same cached
            // entry.
            val key = showId.removePrefix("tv_")
            // Takes the first cached entry for that show and season, so with several entries in
            // one season only the earliest in the list is reported.
            val episode = progressManager.showsInProgress.value.firstOrNull {
                it.id.removePrefix("tv_") == key && it.seasonNumber == season
            }
            episode?.progress
        } catch (e: Exception) {
            // Any exception while reading the cache yields null, the same result as no match.
            null
        }
    }


    // ── Data classes ────────────────────────────────────────────────

    data class EpisodeProgressInfo(
        val progress: Float?,
        val isWatched: Boolean
    )

    suspend fun getEpisodeProgressInfo(showId: String, season: Int, episode: Int): EpisodeProgressInfo {
        val progress = progressManager.getEpisodeProgress(season, episode, showId)
        /**
         * The watched threshold is 95 percent: 94.9 gives false, 95 gives true, and a null
         * progress gives false.
         */
        return EpisodeProgressInfo(progress, isWatched = progress != null && progress >= 95f)
    }

    // ── Cross-service sync ──────────────────────────────────────────
    /**
     * Cached SyncBridge, created on first use and reused for this ViewModel.
     */
    private var _syncBridge: com.talvinex.hegemonlauncher.sync.UnifiedSyncBridge? = null

    /**
     * Builds the bridge on the first call and returns the same instance afterwards; the non-null
     * assertion holds because the field was just assigned when it was null.
     */
    suspend fun getSyncBridge(): com.talvinex.hegemonlauncher.sync.UnifiedSyncBridge {
        if (_syncBridge == null) {
            _syncBridge = com.talvinex.hegemonlauncher.sync.UnifiedSyncBridgeFactory.createBridge(context, traktService = traktService)
        }
        return _syncBridge!!
    }

    /**
     * Push episode markings to SIMKL through the sync bridge.
     */
    suspend fun pushEpisodesToSimkl(
        showTmdbId: Int,
        seasonNumber: Int,
        episodeNumber: Int?,
        isSeasonWide: Boolean
    ) {
        try {
            val bridge = getSyncBridge()
            // Nothing is sent unless the bridge reports an authenticated state.
            if (!bridge.isAuthenticated()) return
            val now = System.currentTimeMillis()
            // A season-wide request or a null episode marks the whole season through
            // markShowWatched; otherwise only that episode is marked, both stamped with the
            // current time.
            if (isSeasonWide || episodeNumber == null) bridge.simklProvider.markShowWatched(showTmdbId, seasonNumber, now)
            else bridge.simklProvider.markEpisodeWatched(showTmdbId, seasonNumber, episodeNumber, now)
        } catch (e: Exception) {
            // Push failures are ignored
        }
    }

    /**
     * Push sync action to SIMKL through the sync bridge.
     */
    suspend fun pushToSimkl(tmdbId: Int, action: com.talvinex.hegemonlauncher.sync.models.SyncAction) {
        try {
            val bridge = getSyncBridge()
            // Unlike pushEpisodesToSimkl, this makes no isAuthenticated check before handing the
            // action to the bridge.
            bridge.pushManualToSimkl(tmdbId, action)
        } catch (e: Exception) {
            // Push failures are ignored
        }
    }

    // ── WatchStatusChangeListener implementation ───────────────────

    override suspend fun setSeasonWatched(showTmdbId: Int, seasonNumber: Int, watched: Boolean) {
    }

    override suspend fun setEpisodeWatched(showTmdbId: Int, seasonNumber: Int, episodeNumber: Int, watched: Boolean) {
    }

    /**
     * Trakt is pushed only when both the watch-status toggle and login are on; the SIMKL push
     * depends only on SIMKL's own toggle.
     */
    override suspend fun setShowWatched(tmdbId: Int, isMovie: Boolean) {
        // Push to Trakt when watch-status sync is on and the account is authenticated
        if (_isSyncWatchStatusEnabled.value && isAuthenticated.value) {
            pushWatchedToTrakt(tmdbId, isMovie)
        }

        // Push to SIMKL if enabled
        if (SimklViewModel.isSyncWatchStatusEnabled(context)) {
            val mediaType = if (isMovie) MediaType.MOVIE else MediaType.TV_SHOW
            // MarkWatched carries the current time as the watch timestamp.
            pushToSimkl(tmdbId, SyncAction.MarkWatched(tmdbId, mediaType, System.currentTimeMillis()))
        }
    }

    /**
     * Despite its name, this sends the unwatched direction to both services: pushUnwatchedToTrakt
     * and MarkUnwatched.
     */
    override suspend fun setMovieWatched(tmdbId: Int, isMovie: Boolean) {
        // Push to Trakt when watch-status sync is on and the account is authenticated
        if (_isSyncWatchStatusEnabled.value && isAuthenticated.value) {
            pushUnwatchedToTrakt(tmdbId, isMovie)
        }

        // Push to SIMKL if enabled
        if (SimklViewModel.isSyncWatchStatusEnabled(context)) {
            val mediaType = if (isMovie) MediaType.MOVIE else MediaType.TV_SHOW
            // MarkUnwatched carries no timestamp, unlike MarkWatched above.
            pushToSimkl(tmdbId, SyncAction.MarkUnwatched(tmdbId, mediaType))
        }
    }

    // ── Delegate methods: Sync ──────────────────────────────────────

    // Trakt-specific sync methods
    suspend fun pushWatchedToTrakt(tmdbId: Int, isMovie: Boolean) {
        syncManager.syncWatchedToTrakt(tmdbId, isMovie)
        // Queues rather than forces the app-level sync, so manual marks do not trigger an
        // immediate full sync.
        updateScrobbleRegistration("marked_watched", immediate = false)
    }

    suspend fun pushUnwatchedToTrakt(tmdbId: Int, isMovie: Boolean) {
        syncManager.syncUnwatchedToTrakt(tmdbId, isMovie)
        updateScrobbleRegistration("marked_unwatched", immediate = false)
    }

    // ── Delegate methods: Scrobble ──────────────────────────────────

    suspend fun scrobbleMovie(
        tmdbId: String,
        progressPercent: Float,
        action: ScrobbleAction
    ): Boolean {
        // Returns the manager's result unchanged; the sync side effect below depends on it.
        val result = scrobbleManager.scrobbleMovie(tmdbId, progressPercent, action)
        if (result && (action == ScrobbleAction.PAUSE || action == ScrobbleAction.STOP)) {
            // Only a successful PAUSE or STOP forces an immediate sync; START never does. The
            // reason embeds the lowercased action name, so STOP gives "scrobble_movie_stop".
            updateScrobbleRegistration("scrobble_movie_${action.name.lowercase()}", immediate = true)
        }
        return result
    }

    suspend fun scrobbleEpisode(
        showTmdbId: String,
        season: Int,
        episode: Int,
        progressPercent: Float,
        action: ScrobbleAction
    ): Boolean {
        // Looks the episode up by show TMDB ID plus season and episode numbers.
        val result = scrobbleManager.scrobbleEpisodeByShowId(showTmdbId, season, episode, progressPercent, action)
        if (result && (action == ScrobbleAction.PAUSE || action == ScrobbleAction.STOP)) {
            updateScrobbleRegistration("scrobble_episode_${action.name.lowercase()}", immediate = true)
        }
        return result
    }

    suspend fun scrobbleEpisode(
        traktEpisodeId: String,
        progressPercent: Float,
        action: ScrobbleAction
    ): Boolean {
        // Looks the episode up by its Trakt episode ID alone; the reason prefix differs from the
        // other overloads so the trigger stays distinguishable.
        val result = scrobbleManager.scrobbleEpisodeById(traktEpisodeId, progressPercent, action)
        if (result && (action == ScrobbleAction.PAUSE || action == ScrobbleAction.STOP)) {
            updateScrobbleRegistration("scrobble_episode_by_id_${action.name.lowercase()}", immediate = true)
        }
        return result
    }

    suspend fun scrobbleEpisode(
        ids: TraktIds,
        season: Int,
        episode: Int,
        progressPercent: Float,
        action: ScrobbleAction
    ): Boolean {
        // Uses the full TraktIds set plus season and episode numbers.
        val result = scrobbleManager.scrobbleEpisodeByIds(ids, season, episode, progressPercent, action)
        if (result && (action == ScrobbleAction.PAUSE || action == ScrobbleAction.STOP)) {
            updateScrobbleRegistration("scrobble_episode_ids_${action.name.lowercase()}", immediate = true)
        }
        return result
    }

    // ── Delegate methods: Content ───────────────────────────────────

    suspend fun syncCalendar() {
        val hasUpdates = syncManager.syncCalendar(forceRefresh = false)
        // A false result leaves the timestamp unchanged, so collectors see nothing.
        if (hasUpdates) _calendarUpdated.value = System.currentTimeMillis()
    }

    /**
     * Sync list with hash-based change detection.
     *
     * @param listType The type of list
     * @param forceRefresh Force refresh data from API (pulls fresh data)
     */
    suspend fun refreshContent(listType: String, forceRefresh: Boolean) {
        // Whether anything is fetched or saved depends on the manager's hash comparison unless
        // forceRefresh is set.
        contentManager.syncListWithHashCheck(listType, forceRefresh)
    }

    // ── App Lifecycle & Scrobbling ───────────────────────────────────────

    /**
     * Notifies the application of a Trakt change, forcing a sync when [immediate]
     * and queueing one otherwise.
     */
    fun updateScrobbleRegistration(reason: String, immediate: Boolean) {
        // Does nothing when the application object is not a HegemonApplication.
        val app = context.applicationContext as? HegemonApplication ?: return
        if (immediate) {
            app.forceTraktSync(this, reason)
        } else {
            app.queueTraktSync(this, reason)
        }
    }

    /**
     * Runs [block] and records whether Trakt was reachable.
     * When Trakt comes back, pending items are synced.
     */
    private suspend fun <T> withAvailabilityTracking(block: suspend () -> T?): T? {
        // A null return means either the block threw or the block itself returned null; callers
        // cannot tell which.
        return try {
            val result = block()
            val wasUnavailable = !_traktAvailable.value
            _traktAvailable.value = true
            lastSuccessfulCall = System.currentTimeMillis()

            // If we just came back online, sync pending items
            if (wasUnavailable && !isSyncingPending) {
                // Example: traktAvailable is false, the block succeeds, so wasUnavailable is true
                // and a pending sync starts on IO, unless one is already running.
                viewModelScope.launch(AppDispatchers.IO) {
                    onTraktBecameAvailable()
                }
            }
            result
        } catch (e: Exception) {
            // Any Exception from the block marks Trakt unreachable, so the next successful call
            // counts as a recovery.
            _traktAvailable.value = false
            null
        }
    }

    fun setGlobalScrobbleEnabled(enabled: Boolean) {
        globalScrobbleManager.setScrobbleEnabled(enabled)
        // Mirrors the requested value directly instead of re-reading it from the manager.
        _isGlobalScrobbleEnabled.value = enabled
    }

    fun setCalendarSyncEnabled(enabled: Boolean) {
        viewModelScope.launch {
            // The token is saved before the flow changes, so the stored value matches the flow
            // from then on.
            traktService.secureStorage.saveToken("trakt", "calendar_sync_enabled", enabled.toString())
            _isCalendarSyncEnabled.value = enabled
            // Enabling while logged in forces a calendar refresh at once; this path does not
            // update calendarUpdated.
            if (enabled && isAuthenticated.value) syncManager.syncCalendar(forceRefresh = true)
        }
    }

    fun setSyncWatchStatusEnabled(enabled: Boolean) {
        viewModelScope.launch {
            // The new value is saved as "true" or "false", which is what init compares against on
            // the next start.
            traktService.secureStorage.saveToken("trakt", "sync_watch_status_enabled", enabled.toString())
            _isSyncWatchStatusEnabled.value = enabled
        }
    }
    /** Opens the Trakt page's sync debug overlay on what the last sync stored: watched movies and shows in movies.db. */
    fun showSyncDebugOverlay() {
        // Reads the local database on IO; nothing is fetched from Trakt here.
        viewModelScope.launch(AppDispatchers.IO) {
            val dao = com.talvinex.hegemonlauncher.database.MovieDatabase.getDatabase(context).movieDao()
            val movies = dao.getWatchedMovies().filter { it.mediaType == "movie" }.map {
                // The year is parsed from the first four characters of releaseDate, so
                // "2019-05-03" gives 2019 and a non-numeric start gives null.
                TraktMovieDebugItem(it.title, it.releaseDate?.take(4)?.toIntOrNull(), it.tmdbId, it.traktId?.toString(), it.imdbId,
                    java.time.Instant.ofEpochMilli(it.progressUpdatedAt).toString(), it.rating.toFloat())
            }
            // Shows come from the TV rows whose watchStatus is exactly "WATCHED".
            val shows = dao.getTvMovies().filter { it.watchStatus == "WATCHED" }.map {
                TraktShowDebugItem(it.title, it.releaseDate?.take(4)?.toIntOrNull(), it.tmdbId, it.traktId?.toString(), it.imdbId, null, it.watchStatus)
            }
            // The unique counts use a set of non-null TMDB IDs: three movies where two share an ID
            // give a total of 3 and unique 2.
            _syncDebugData.value = TraktSyncDebugData(totalMoviesFromTrakt = movies.size, uniqueMovieIds = movies.mapNotNull { it.tmdbId }.toSet().size,
                totalShowsFromTrakt = shows.size, uniqueShowIds = shows.mapNotNull { it.tmdbId }.toSet().size, moviesList = movies, showsList = shows)
            // The flag is raised only after the data is stored, so the overlay opens with the new
            // data already in place.
            _showDebugOverlay.value = true
        }
    }

    fun hideSyncDebugOverlay() {
        // Only hides the overlay; the last debug data stays until the next showSyncDebugOverlay.
        _showDebugOverlay.value = false
    }
}
