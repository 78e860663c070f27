/*
 * Holds the spotlight carousel's movie list, its display settings and the details of the movie in
 * focus, exposing them as StateFlows and mirroring much of it into an Orbit container state.
 * Display settings live in one SpotlightSettings flow, split into one eager flow per field; each
 * setter updates that flow at once, persists the value in a background coroutine and, for most
 * fields, updates the container state. Every full load goes through performSpotlightLoad under a
 * mutex: generate, shuffle, fall back to the persisted list, save, publish through
 * setSpotlightMovies, then schedule at most one retry if the list is still empty. The init block
 * picks between the cached list and a first generation, then starts collectors for helper-side
 * list and config changes. Detail requests are tagged with an increasing counter so a slow,
 * superseded response is dropped, and successful results go into an in-memory map keyed by movie
 * id.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.app.Application
import android.os.SystemClock
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.backgroundjobs.jobs.TraktPreferencesJob
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.helpers.SpotlightHelper
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.profile.Profiles
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.repository.TraktCalendarRepository
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.ui.components.initialization.FirstTimeInitializationManager
import com.talvinex.hegemonlauncher.spotlight.SpotlightConfig
import com.talvinex.hegemonlauncher.spotlight.SpotlightGenerator
import com.talvinex.hegemonlauncher.spotlight.generate
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

/**
 * The side-effect type is Nothing, so this host never posts side effects; all UI-facing output
 * goes through the container state and the public StateFlows.
 */
class SpotlightViewModel(internal val application: Application) : ViewModel(), ContainerHost<SpotlightState, Nothing> {

    companion object {
        private const val TAG = "SpotlightViewModel"
    }

    enum class SortOrder {
        RANDOM,
        ALPHABETIC,
        LATEST
    }

    enum class ServiceType {
        TMDB,
        TRAKT,
        MIXED
    }

    /**
     * Defaults here must match the initial values passed to the per-field stateIn calls below (for
     * example "modern", 15L, "ken_burns"), or a collector could see two different values before
     * the first map emission.
     */
    data class SpotlightSettings(
        val theme: String = "modern",
        val cycleTime: Long = 15L,
        val showLogo: Boolean = true,
        val showPlot: Boolean = true,
        val showCast: Boolean = true,
        val showGenre: Boolean = true,
        val showRating: Boolean = true,
        val showSource: Boolean = true,
        val showList: Boolean = true,
        val animateImage: Boolean = true,
        val animationType: String = "ken_burns",
        val sortOrder: SortOrder = SortOrder.RANDOM,
        val serviceType: ServiceType = ServiceType.TMDB
    )

    /**
     * The job of the latest detail load or season-count fetch; it is cancelled whenever a new id
     * is requested, so only one detail load runs at a time.
     */
    private var _currentDetailsJob: Job? = null
    /**
     * Id of the latest detail request; it is reset to null on a failed load so a later call with
     * the same id is not skipped by the in-flight or already-loaded check.
     */
    private var _currentDetailsMovieId: String? = null
    /**
     * The single pending empty-list retry; while it is active no other retry is scheduled.
     */
    private var emptyRetryJob: Job? = null
    /**
     * Uptime in ms of the last reload started by refreshIfNeeded; starting at 0, the first call
     * passes the debounce whenever uptime already exceeds the window.
     */
    internal var lastRetryRequestMs = 0L

    internal val _spotlightSettings = MutableStateFlow(SpotlightSettings())
    val spotlightSettings: StateFlow<SpotlightSettings> = _spotlightSettings

    /**
     * Eager sharing starts collecting at construction, so value always reflects the latest
     * settings even before any UI subscribes.
     */
    val spotlightTheme: StateFlow<String> = spotlightSettings.map { it.theme }
        .stateIn(viewModelScope, SharingStarted.Eagerly, "modern")
    
    val cycleTime: StateFlow<Long> = spotlightSettings.map { it.cycleTime }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 15L)
    
    val showLogo: StateFlow<Boolean> = spotlightSettings.map { it.showLogo }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)
    
    val showPlot: StateFlow<Boolean> = spotlightSettings.map { it.showPlot }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    val showCast: StateFlow<Boolean> = spotlightSettings.map { it.showCast }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)
    
    val showGenre: StateFlow<Boolean> = spotlightSettings.map { it.showGenre }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)
    
    val showRating: StateFlow<Boolean> = spotlightSettings.map { it.showRating }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)
    
    val showSource: StateFlow<Boolean> = spotlightSettings.map { it.showSource }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)
    
    val showList: StateFlow<Boolean> = spotlightSettings.map { it.showList }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)
    
    val animateImage: StateFlow<Boolean> = spotlightSettings.map { it.animateImage }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)
    
    val animationType: StateFlow<String> = spotlightSettings.map { it.animationType }
        .stateIn(viewModelScope, SharingStarted.Eagerly, "ken_burns")
    
    val sortOrder: StateFlow<SortOrder> = spotlightSettings.map { it.sortOrder }
        .stateIn(viewModelScope, SharingStarted.Eagerly, SortOrder.RANDOM)
    
    val serviceType: StateFlow<ServiceType> = spotlightSettings.map { it.serviceType }
        .stateIn(viewModelScope, SharingStarted.Eagerly, ServiceType.TMDB)
    
    internal val spotlightHelper = SpotlightHelper(application)
    internal val movieRepository = MovieRepository(application)
    internal val settingsDataStore = SettingsDataStore.getInstance(application)
    /**
     * Double-checked singleton: the unlocked getInstance covers the common case, and the second
     * check inside synchronized keeps two view models built at the same time from each creating
     * and registering their own generator.
     */
    internal val spotlightGenerator = SpotlightGenerator.getInstance() ?: run {
        synchronized(SpotlightGenerator) {
            SpotlightGenerator.getInstance() ?: SpotlightGenerator(application.applicationContext).also {
                SpotlightGenerator.setInstance(it)
            }
        }
    }
    private val traktService = TraktService(application)
    private val traktPreferencesJob = TraktPreferencesJob(application, traktService)
    /**
     * Read synchronously at construction; updateSpotlightConfig is the only place in this class
     * that writes it afterwards.
     */
    internal val _spotlightConfig = MutableStateFlow(SpotlightConfig.load(application))
    private val spotlightConfig: StateFlow<SpotlightConfig> = _spotlightConfig
    
    private val traktViewModel = TraktViewModel(application, TraktService(application), movieRepository)

    /**
     * Starts from a default SpotlightState; applyDefaultServiceType and the loads below fill it
     * through intent blocks, which run asynchronously in the container.
     */
    override val container: Container<SpotlightState, Nothing> = container(SpotlightState())

    internal val _spotlightMovies = MutableStateFlow<List<Movie>>(emptyList())
    val spotlightMovies: StateFlow<List<Movie>> = _spotlightMovies

    /**
     * Serialises performSpotlightLoad, so init, refresh, retry and refreshIfNeeded loads never run
     * the generator at the same time; a second caller suspends until the first finishes.
     */
    private val loadMutex = Mutex()

    internal val _currentMovieDetails = MutableStateFlow<MovieDetail?>(null)
    val currentMovieDetails: StateFlow<MovieDetail?> = _currentMovieDetails

    internal val _totalSeasons = MutableStateFlow(0)
    val totalSeasons: StateFlow<Int> = _totalSeasons

    /**
     * Incremented once per network detail request; a finished request compares its captured id
     * against the current value to tell whether it is still the latest.
     */
    private val _detailsRequestCounter = AtomicLong(0)

    // Details loaded recently, keyed by movie id
    private val _recentMovieDetailsCache = object : LinkedHashMap<String, MovieDetail>() {}

    internal val _carouselNavigationTrigger = MutableStateFlow<Any?>(null)
    val carouselNavigationTrigger: StateFlow<Any?> = _carouselNavigationTrigger

    /** The carousel's auto-advance interval in ms, from the cycle time in seconds. */
    val autoAdvanceIntervalMs: StateFlow<Long> = spotlightSettings.map { it.cycleTime * 1000L }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 15_000L)

    private val _autoAdvancePaused = MutableStateFlow(false)
    /** Whether the carousel's auto-advance is held, as set by [setAutoAdvancePaused]. */
    val isAutoAdvancePaused: StateFlow<Boolean> = _autoAdvancePaused
    /**
     * Only stores the flag; nothing in this class reads it, so the carousel that observes
     * isAutoAdvancePaused must honour it.
     */
    fun setAutoAdvancePaused(paused: Boolean) { _autoAdvancePaused.value = paused }

    /** Streaming sources of the loaded detail, empty while none is loaded. */
    val streamSources: StateFlow<String> = currentMovieDetails.map { it?.sourceList.orEmpty() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, "")

    fun getSpotlightConfig(): SpotlightConfig = _spotlightConfig.value

    /**
     * The order matters: default sort and service type are applied before the store read
     * overwrites them, and the two cache reads start before the launch that awaits them.
     */
    init {
        applyDefaultServiceType()
        loadSettingsFromDataStore()
        // The saved settings, kept in step with the store (the settings page changes them through its own view model)
        loadSettingsFromDataStore(viewModelScope)
        val appPrefs = application.profilePrefs("app_prefs")
        val wasEverGenerated = appPrefs.getBoolean("spotlight_ever_generated", false)

        // Both cache reads run in parallel on the Default dispatcher; the launch below waits for
        // both before deciding.
        val cachedMovies = viewModelScope.async(AppDispatchers.Default) {
            spotlightHelper.getSpotlightMovies()
        }
        val isCacheStale = viewModelScope.async(AppDispatchers.Default) {
            spotlightHelper.isCacheStale()
        }

        viewModelScope.launch {
            val cached = cachedMovies.await()
            val cacheStale = isCacheStale.await()
            // True on the very first run or whenever the cache is empty, regardless of staleness.
            val needsFullGeneration = !wasEverGenerated || cached.isNullOrEmpty()

            // A fresh, non-empty cache wins first: with ever=false and 20 fresh cached movies this
            // branch runs, not the generation branch. With ever=true and 20 stale movies, neither
            // the first nor the second condition holds, so only the log line in the last branch
            // runs.
            if (cached.isNotEmpty() && (!cacheStale)) {
                _spotlightMovies.value = cached
                AppLogger.d(TAG, "Loaded ${cached.size} movies from spotlight cache")
            } else if (needsFullGeneration) {
                AppLogger.d(TAG, "No spotlight cache found (first run, ever=$wasEverGenerated, cacheEmpty=${cached.isNullOrEmpty()}), generating synchronously")
                // Runs on the launch's dispatcher but suspends until the locked load completes, so
                // the flag and preloading below only happen afterwards.
                performSpotlightLoad(true)
                // The flag is written even if the load produced no movies; an empty cache still
                // forces full generation on the next start through the isNullOrEmpty check.
                appPrefs.edit { putBoolean("spotlight_ever_generated", true) }
                // Reads whatever setSpotlightMovies kept, which may be an earlier list if
                // generation came back empty.
                withContext(AppDispatchers.Default) {
                    val movies = _spotlightMovies.value
                    if (movies.isNotEmpty()) {
                        spotlightHelper.preloadMovieBackgrounds(movies)
                        AppLogger.d(TAG, "Preloaded backgrounds for ${movies.size} spotlight movies")
                    }
                }
            } else {
                AppLogger.d(TAG, "Using cached spotlight data, refreshing in background")
            }
        }

        observeMovieUpdates()
        observeConfigChanges()
    }

    /**
     * Sets sort order RANDOM and service type MIXED both in the settings flow, at once, and in the
     * container state, through an asynchronous intent.
     */
    private fun applyDefaultServiceType() {
        AppLogger.d(TAG, "Applying default spotlight sort order and service type")
        val defaultSortOrder = SortOrder.RANDOM
        val defaultServiceType = ServiceType.MIXED
        _spotlightSettings.value = _spotlightSettings.value.copy(
            sortOrder = defaultSortOrder,
            serviceType = defaultServiceType
        )
        intent { reduce { state.copy(sortOrder = defaultSortOrder, serviceType = defaultServiceType) } }
    }

    /**
     * Waits for the first sort-order value from the store, then sets RANDOM and MIXED; the stored
     * value itself is not used. A failing read is logged and leaves the settings unchanged.
     */
    private fun loadSettingsFromDataStore() {
        viewModelScope.launch {
            try {
                settingsDataStore.spotlightSortOrder.first()
                _spotlightSettings.value = _spotlightSettings.value.copy(
                    sortOrder = SortOrder.RANDOM,
                    serviceType = ServiceType.MIXED
                )
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error loading SpotlightSettings from DataStore", e)
            }
        }
    }

    /**
     * Returns a new shuffled list and leaves the input untouched; performSpotlightLoad shuffles
     * every generated list, whatever sortOrder is set.
     */
    private fun shuffleMovies(movies: List<Movie>): List<Movie> {
        AppLogger.d(TAG, "Shuffling ${movies.size} spotlight movies")
        val shuffled = movies.shuffled()
        AppLogger.d(TAG, "Shuffled ${shuffled.size} spotlight movies")
        return shuffled
    }

    /**
     * Shared by every full load path. Without forceRefresh it neither re-registers Trakt services,
     * falls back to the persisted list nor saves the result. Any exception from generation is
     * logged, clears isLoading, stores the message as the state error and still schedules a retry.
     */
    internal suspend fun performSpotlightLoad(forceRefresh: Boolean) {
        loadMutex.withLock {
            try {
                AppLogger.d(TAG, "Loading spotlight movies (forceRefresh=$forceRefresh)")
                intent { reduce { state.copy(isLoading = true) } }
                val config = _spotlightConfig.value
                val traktAuthenticated = traktService.isAuthorized()
                // Trakt services are handed to the generator only for a forced refresh with an
                // authorised account; otherwise the generator keeps whatever services it already
                // has.
                if (traktAuthenticated && forceRefresh) {
                    spotlightGenerator.setServices(traktService, traktPreferencesJob)
                }
                // Generation and shuffling run on the Default dispatcher while the mutex is held.
                var movies: List<Movie> = withContext(AppDispatchers.Default) {
                    shuffleMovies(spotlightGenerator.generate(forceRefresh, config, traktAuthenticated))
                }
                // The persisted list is used as a fallback only for an empty forced refresh on the
                // default profile; other profiles keep the empty result, which setSpotlightMovies
                // then ignores if a list is already shown.
                if (movies.isEmpty() && forceRefresh && Profiles.getActiveProfile(application).isDefault()) {
                    val persisted: List<Movie>? = withContext(AppDispatchers.Default) {
                        spotlightHelper.getSpotlightMovies()
                    }
                    if (!persisted.isNullOrEmpty()) {
                        AppLogger.d(TAG, "Falling back to ${persisted.size} persisted spotlight movies")
                        movies = persisted
                    }
                }
                AppLogger.d(TAG, "Loaded ${movies.size} spotlight movies via SpotlightGenerator")
                // Only a non-empty, forced result is saved, so an empty generation never
                // overwrites a good persisted list; a failed save is logged and the load goes on.
                if (forceRefresh && movies.isNotEmpty()) {
                    try {
                        withContext(AppDispatchers.Default) {
                            spotlightHelper.saveSpotlightMovies(movies)
                        }
                    } catch (e: Exception) {
                        AppLogger.e(TAG, "Failed to save spotlight movies: ${e.message}")
                    }
                }
                // Goes through the guard in setSpotlightMovies, so the state below is filled from
                // _spotlightMovies, which may still be the previous list.
                setSpotlightMovies(movies)
                intent { reduce { state.copy(isLoading = false, spotlightMovies = _spotlightMovies.value) } }
                // Called while this coroutine still holds loadMutex; the retry it may launch waits
                // on the lock until this load has returned.
                scheduleRetryIfEmpty()
                AppLogger.d(TAG, "Spotlight load completed")
                // Marking errors are logged and swallowed and never fail the load.
                try {
                    FirstTimeInitializationManager.getInstance(application).markComponentInitialized("spotlight_data")
                    AppLogger.d(TAG, "Marked spotlight_data as initialized")
                } catch (e: Exception) {
                    AppLogger.e(TAG, "Failed to mark spotlight_data as initialized: ${e.message}")
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error in performSpotlightLoad: ${e.message}")
                intent { reduce { state.copy(isLoading = false, error = e.message.orEmpty()) } }
                scheduleRetryIfEmpty()
            }
        }
    }

    fun isTraktAuthenticated(): Boolean = traktService.isAuthorized()
    
    /**
     * On a non-default profile this always forces a load; on the default profile it loads only
     * when the helper reports that a refresh is due for the current config.
     */
    fun refreshSpotlightMovies() {
        if (!Profiles.getActiveProfile(application).isDefault()) {
            loadSpotlightWithGenerator(forceRefresh = true)
            return
        }
        viewModelScope.launch {
            val config = _spotlightConfig.value
            // Uses the config held in _spotlightConfig, not one passed in by a caller.
            val shouldRefresh = spotlightHelper.shouldRefreshSpotlight(config)
            if (shouldRefresh) {
                performSpotlightLoad(true)
            }
        }
    }

    /**
     * Launches at most one retry: the retry's own performSpotlightLoad calls this again, finds
     * emptyRetryJob (itself) still active and returns, so an empty generation is retried once per
     * chain, not in a loop. There is no delay; the retry starts as soon as the lock frees.
     */
    fun scheduleRetryIfEmpty() {
        if (_spotlightMovies.value.isNotEmpty()) return
        if (emptyRetryJob?.isActive == true) return
        emptyRetryJob = viewModelScope.launch {
            // Checked again inside the job, because a load that finished in between may already
            // have filled the list.
            if (_spotlightMovies.value.isEmpty()) {
                performSpotlightLoad(true)
            }
        }
    }

    /**
     * Fire-and-forget wrapper; the load still queues on loadMutex behind any load in progress.
     */
    fun loadSpotlightWithGenerator(forceRefresh: Boolean) {
        viewModelScope.launch {
            performSpotlightLoad(forceRefresh)
        }
    }

    /**
     * Three paths: skip when the same id is already loading or shown, serve from the
     * recent-details map, or fetch from the repository under a new request id. Each new id cancels
     * the previous job first.
     */
    fun loadMovieDetailsWithCache(movieId: String, isTraktContext: Boolean = false) {
        if (movieId == _currentDetailsMovieId) {
            val inFlight = _currentDetailsJob?.isActive == true
            // The "tv_" prefix is stripped on both sides, so "tv_123" and "123" count as the same
            // item; the cache map below uses the raw id, so those two are separate entries there.
            val loadedId = _currentMovieDetails.value?.movie?.id?.removePrefix("tv_")
            val alreadyLoaded = loadedId == movieId.removePrefix("tv_")
            if (inFlight || alreadyLoaded) {
                AppLogger.d(TAG, "loadMovieDetailsWithCache: $movieId already in-flight or loaded, skipping")
                return
            }
        }
        
        // A cache hit does not bump the request counter; it replaces the current job with either
        // nothing or a season-count fetch.
        _recentMovieDetailsCache[movieId]?.let { cachedDetails ->
            AppLogger.d(TAG, "loadMovieDetailsWithCache: $movieId cache HIT — using cached details immediately")
            _currentDetailsJob?.cancel()
            _currentDetailsMovieId = movieId

            _currentMovieDetails.value = cachedDetails
            // Seasons are reset to 0 before the fetch, so a TV show briefly shows 0 and a movie
            // keeps 0.
            _totalSeasons.value = 0
            if (cachedDetails.movie?.isTvShow == true) {
                // Stored as the current job so that the next request for another id cancels this
                // fetch too.
                _currentDetailsJob = viewModelScope.launch { fetchSeasonCount(movieId) }
            }
            intent { reduce { state.copy(currentMovieDetails = cachedDetails) } }
            return
        }

        _currentDetailsJob?.cancel()
        _currentDetailsMovieId = movieId
        // Captured before the fetch starts; any later call that reaches this point makes this
        // request stale.
        val requestId = _detailsRequestCounter.incrementAndGet()

        _currentDetailsJob = viewModelScope.launch {
            try {
                val detailsData = movieRepository.getMovieDetails(movieId)

                // Discard results of a request that a newer one has superseded
                if (_detailsRequestCounter.get() != requestId) {
                    AppLogger.d(TAG, "loadMovieDetailsWithCache: $movieId request STALE (reqId=$requestId, current=${_detailsRequestCounter.get()}) — discarding")
                    return@launch
                }

                if (detailsData != null) {
                    AppLogger.d(TAG, "loadMovieDetailsWithCache: $movieId API loaded, caching details")
                    _recentMovieDetailsCache[movieId] = detailsData
                    _currentMovieDetails.value = detailsData
                    // The season count is fetched before the container state is updated, so the
                    // container sees the details only after the season count has been set.
                    _totalSeasons.value = if (detailsData.movie?.isTvShow == true) movieRepository.getSeasonCount(movieId) else 0
                    intent { reduce { state.copy(currentMovieDetails = detailsData) } }
                } else {
                    AppLogger.d(TAG, "loadMovieDetailsWithCache: $movieId API failed")
                    // A null result is not cached, and clearing the id lets the next call for this
                    // id try again instead of hitting the skip check.
                    _currentDetailsMovieId = null
                }
            } catch (e: Exception) {
                AppLogger.d(TAG, "loadMovieDetailsWithCache: $movieId hard fail (${e.message})")
                // Only the latest request may clear the id; a stale failure must not wipe the id
                // of a newer request that is still running.
                if (_detailsRequestCounter.get() == requestId) {
                    _currentDetailsMovieId = null
                }
            }
        }
    }
    
    /**
     * Unlike the show* setters, this one and setAnimationType update only the settings flow and
     * the store, not the container state.
     */
    fun setAnimateImage(animate: Boolean) {
        _spotlightSettings.value = _spotlightSettings.value.copy(animateImage = animate)
        viewModelScope.launch { settingsDataStore.setSpotlightAnimateImage(animate) }
    }
    
    fun setAnimationType(type: String) {
        _spotlightSettings.value = _spotlightSettings.value.copy(animationType = type)
        viewModelScope.launch { settingsDataStore.setSpotlightAnimationType(type) }
    }
    
    /**
     * The flow is updated before the store write, so observers see the new value at once even if
     * persisting takes time or fails.
     */
    fun setShowPlot(show: Boolean) {
        AppLogger.d(TAG, "setShowPlot called with: $show")
        _spotlightSettings.value = _spotlightSettings.value.copy(showPlot = show)
        AppLogger.d(TAG, "setShowPlot: StateFlow updated, new value: ${_spotlightSettings.value}")
        viewModelScope.launch {
            settingsDataStore.setSpotlightShowPlot(show)
            AppLogger.d(TAG, "setShowPlot: DataStore updated with value: $show")
        }
        intent { reduce { state.copy(showPlot = show) } }
    }
    
    fun setShowCast(show: Boolean) {
        _spotlightSettings.value = _spotlightSettings.value.copy(showCast = show)
        viewModelScope.launch { settingsDataStore.setSpotlightShowCast(show) }
        intent { reduce { state.copy(showCast = show) } }
    }
    
    fun setShowGenre(show: Boolean) {
        _spotlightSettings.value = _spotlightSettings.value.copy(showGenre = show)
        viewModelScope.launch { settingsDataStore.setSpotlightShowGenre(show) }
        intent { reduce { state.copy(showGenre = show) } }
    }
    
    fun setShowRating(show: Boolean) {
        _spotlightSettings.value = _spotlightSettings.value.copy(showRating = show)
        viewModelScope.launch { settingsDataStore.setSpotlightShowRating(show) }
        intent { reduce { state.copy(showRating = show) } }
    }
    
    fun setShowLogo(show: Boolean) {
        AppLogger.d(TAG, "setShowLogo called with: $show")
        _spotlightSettings.value = _spotlightSettings.value.copy(showLogo = show)
        AppLogger.d(TAG, "setShowLogo: StateFlow updated, new value: ${_spotlightSettings.value}")
        viewModelScope.launch {
            settingsDataStore.setSpotlightShowLogo(show)
            AppLogger.d(TAG, "setShowLogo: DataStore updated with value: ${show}")
        }
        intent { reduce { state.copy(showLogo = show) } }
    }
    
    fun setShowSource(show: Boolean) {
        _spotlightSettings.value = _spotlightSettings.value.copy(showSource = show)
        viewModelScope.launch { settingsDataStore.setSpotlightShowSource(show) }
        intent { reduce { state.copy(showSource = show) } }
    }
    
    fun setShowList(show: Boolean) {
        _spotlightSettings.value = _spotlightSettings.value.copy(showList = show)
        viewModelScope.launch { settingsDataStore.setSpotlightShowList(show) }
        intent { reduce { state.copy(showList = show) } }
    }
    
    /**
     * Value is in seconds; autoAdvanceIntervalMs turns it into milliseconds, so 20 becomes 20_000.
     * There is no range check, so 0 gives an interval of 0.
     */
    fun setCycleTime(time: Long) {
        _spotlightSettings.value = _spotlightSettings.value.copy(cycleTime = time)
        viewModelScope.launch { settingsDataStore.setSpotlightCycleTime(time) }
        intent { reduce { state.copy(cycleTime = time) } }
    }
    
    /**
     * Publishes only the persisted list, without running the generator, and schedules a retry load
     * if that list is empty. Background preloading is launched separately, so this function
     * returns without waiting for it.
     */
    suspend fun preloadSpotlightData() {
        try {
            AppLogger.d(TAG, "Preloading spotlight data...")
            intent { reduce { state.copy(isLoading = true) } }

            val movies = withContext(AppDispatchers.Default) {
                spotlightHelper.getSpotlightMovies()
            }
            // An empty persisted list does not clear a list that is already shown.
            setSpotlightMovies(movies)
            scheduleRetryIfEmpty()
            intent { reduce { state.copy(isLoading = false, spotlightMovies = _spotlightMovies.value) } }
            
            if (movies.isNotEmpty()) {
                viewModelScope.launch(AppDispatchers.Default) {
                    spotlightHelper.preloadMovieBackgrounds(movies)
                    AppLogger.d(TAG, "Spotlight background preloading completed")
                }
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error preloading spotlight data: ${e.message}")
            intent { reduce { state.copy(isLoading = false, error = e.message.orEmpty()) } }
        }
    }

    /**
     * Apart from that guard the list is replaced whole. Paths that must clear the list (disabled
     * config, clearCache) write _spotlightMovies directly to get past the guard.
     */
    fun setSpotlightMovies(movies: List<Movie>) {
        // An empty emission does not replace a list that is already shown
        if (movies.isEmpty() && _spotlightMovies.value.isNotEmpty()) {
            AppLogger.w(TAG, "Empty spotlight emission - keeping current list (${_spotlightMovies.value.size})")
            return
        }
        _spotlightMovies.value = movies
    }

    fun refreshIfNeeded() {
        // Shorter debounce window while the hero is still empty
        val now = SystemClock.uptimeMillis()
        val isEmpty = _spotlightMovies.value.isEmpty()
        // The window is 15 s while the list is empty and 10 minutes otherwise: with an empty list
        // and the last request at 10_000, a call at 20_000 (gap 10_000) returns, and one at 26_000
        // (gap 16_000) reloads.
        if (now - lastRetryRequestMs < if (isEmpty) 15_000L else 600_000L) return
        viewModelScope.launch {
            AppLogger.d(TAG, "refreshIfNeeded (empty=$isEmpty), forcing full reload")
            // The timestamp is recorded inside the coroutine, just before the load starts, using
            // the uptime captured at the call.
            lastRetryRequestMs = now
            performSpotlightLoad(true)
        }
    }
    
    /**
     * Persists the config before publishing it, then either reloads, subject to the profile and
     * helper checks in refreshSpotlightMovies, or clears the list directly.
     */
    fun updateSpotlightConfig(config: SpotlightConfig) {
        viewModelScope.launch {
            config.save(application)
            _spotlightConfig.value = config
            
            if (config.isEnabled) {
                refreshSpotlightMovies()
            } else {
                // Written directly because setSpotlightMovies would refuse to swap a non-empty
                // list for an empty one.
                _spotlightMovies.value = emptyList()
            }
        }
    }
    
    /**
     * Observe spotlight movie updates and apply lists that differ from the current one.
     */
    private fun observeMovieUpdates() {
        // Runs for the life of viewModelScope; updates from the helper are applied only when their
        // id sequence differs.
        viewModelScope.launch {
            spotlightHelper.observeMovieUpdates().collect { movies ->
                val current = _spotlightMovies.value
                // Ids are compared in order, so the same movies in a new order count as a change
                // and are applied.
                if (current.size == movies.size && current.map { it.id } == movies.map { it.id }) {
                    return@collect
                }
                // An empty update is ignored here if a list is already shown.
                setSpotlightMovies(movies)
            }
        }
    }
    
    /**
     * Observe config changes and refresh spotlight when config changes
     */
    private fun observeConfigChanges() {
        viewModelScope.launch {
            // The emitted config only drives the enabled and should-refresh checks;
            // refreshSpotlightMovies still reads _spotlightConfig, which this collector does not
            // update.
            spotlightHelper.observeSpotlightConfig().collect { config ->
                if (config.isEnabled) {
                    val shouldRefresh = spotlightHelper.shouldRefreshSpotlight(config)
                    if (shouldRefresh) {
                        refreshSpotlightMovies()
                    } else {
                        // Reads the helper's stored list on the collector's dispatcher; an empty
                        // result leaves the current list alone.
                        val movies = spotlightHelper.getSpotlightMovies()
                        if (movies.isNotEmpty()) {
                            // Only update if movies actually changed to avoid unnecessary recompositions
                            val currentMovies = _spotlightMovies.value
                            if (currentMovies.size != movies.size || currentMovies.map { it.id } != movies.map { it.id }) {
                                _spotlightMovies.value = movies
                                AppLogger.d(TAG, "Config changed - updated spotlight movies from cache")
                            }
                        }
                    }
                } else {
                    // Spotlight disabled - clear movies
                    if (_spotlightMovies.value.isNotEmpty()) {
                        // Direct write so the clear is not blocked by the empty-list guard in
                        // setSpotlightMovies.
                        _spotlightMovies.value = emptyList()
                        AppLogger.d(TAG, "Config changed - spotlight disabled, cleared movies")
                    }
                }
            }
        }
    }
    
    /**
     * The list is cleared only after the helper's cache clear returns; if that call throws, the
     * list stays as it is.
     */
    fun clearCache() {
        viewModelScope.launch {
            spotlightHelper.clearCache()
            _spotlightMovies.value = emptyList()
        }
    }
    
    /**
     * Uses the view model passed in, not the private traktViewModel field. A calendar sync is
     * started only when no upcoming episodes are cached, and the collect then keeps this coroutine
     * alive until viewModelScope is cancelled.
     */
    fun observeCalendarUpdates(traktViewModel: TraktViewModel) {
        viewModelScope.launch {
            val cachedActivities = TraktCalendarRepository.getInstance(application).getUpcomingEpisodes()
            if (cachedActivities.isEmpty()) {
                AppLogger.d(TAG, "SpotlightViewModel: TraktViewModel starting calendar refresh")
                traktViewModel.syncCalendar()
            } else {
                AppLogger.d(TAG, "SpotlightViewModel: Using cached calendar data (${cachedActivities.size} entries)")
            }

            // Values above 0 are treated as a completed refresh; the collector only logs and
            // changes no spotlight state.
            traktViewModel.calendarUpdated.map { it > 0L }.collect { didComplete ->
                if (didComplete) {
                    AppLogger.d(TAG, "SpotlightViewModel: Spotlight notified after calendar refresh")
                }
            }
        }
    }
}
