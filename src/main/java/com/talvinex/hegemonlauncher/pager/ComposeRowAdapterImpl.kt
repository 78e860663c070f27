package com.talvinex.hegemonlauncher.pager

import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.slm.SmartListManager
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.ContentSafetyFilter
import com.talvinex.hegemonlauncher.util.PosterDiag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch

class ComposeRowAdapterImpl(
    private val rowKey: String,
    controller: DefaultRowPagerController,
    private val movieRepository: MovieRepository,
    private val movieCacheManager: MovieCacheManager
) : ComposeRowAdapter {

    private val controller: RowPagerController = controller

    private val scope = CoroutineScope(AppDispatchers.IO + SupervisorJob())

    private val slm: SmartListManager = SmartListManagerProvider.getInstance()

    /**
     * In-memory cache of movies from the API, keyed by movie ID.
     * Populated by [cacheMovies]; entries are dropped once Room has them.
     */
    private val apiMoviesCache: MutableMap<String, Movie> = mutableMapOf()

    override fun release() {
        try {
            scope.coroutineContext.cancelChildren()
            controller.remove(rowKey)
        } catch (e: Exception) {
            // Failures while releasing the row are ignored.
        }
    }

    /**
     * Reattaches the row to the controller, or reconfigures it.
     */
    override fun reload(forceReload: Boolean) {
        try {
            if (controller is DefaultRowPagerController) {
                // Use attachRow for DefaultRowPagerController since the row may
                // not be configured yet.
                controller.attach(rowKey, RowPagerConfig(pageSize = 0), 0, forceReload)
            } else {
                controller.configure(rowKey, RowPagerConfig(pageSize = 0))
            }
        } catch (e: Exception) {
            // Ignore if reload fails
        }
    }

    override fun forceHydrate() {
        // Reset first so the forced pass is always forwarded.
        resetEmittedState()
        // The value must differ from the current one, or the StateFlow would not emit.
        forceHydrationTick.value = forceHydrationTick.value + 1
    }

    private val forceHydrationTick = MutableStateFlow(0)

    /**
     * Only updates for ids shown in this row count. Bursts are coalesced over 300 ms, and scan
     * emits 0 at once so combine is not held waiting for a first Room update.
     */
    private val roomUpdatesTick: kotlinx.coroutines.flow.Flow<Int> =
        movieCacheManager.getMovieUpdates()
            .filter { updatedId -> updatedId in currentIds }
            .debounce(300)
            .scan(0) { count, _ -> count + 1 }

    /**
     * Emits the UI-ready movie list built from the SLM IDs of this row.
     */
    override val movieFlow: Flow<List<Movie>> =
        slm.findList("row_meta_" + rowKey.removePrefix("row_"))
            .flatMapLatest { ids ->
                val observedListId = if (!ids.isNullOrEmpty()) ids.first() else rowKey
                // State is reset only when the observed list id changes; the first id of the meta
                // list is used, else rowKey.
                if (observedListId != lastObservedListId) {
                    lastObservedListId = observedListId
                    controller.select(observedListId)
                    resetEmittedState()
                    // Cached API movies belonged to the previous list.
                    apiMoviesCache.clear()
                }

                // Combine list changes AND hydration triggers
                combine(
                    slm.findList(observedListId).debounce(200),
                    forceHydrationTick,
                    roomUpdatesTick
                ) { list, _, _ -> list }
                    .mapLatest { latest ->
                        currentIds = latest.toHashSet()
                        if (latest.isEmpty()) return@mapLatest emptyList<Movie>()

                        val fromRoom = movieCacheManager.getMoviesByIdFromRoom(latest, false)

                        // API objects win over Room ones; ids found in neither source are dropped,
                        // so the result can be shorter than the id list.
                        val orderedMovies = ContentSafetyFilter.filterMovies("row:$rowKey", latest.mapNotNull { id ->
                            apiMoviesCache[id] ?: fromRoom[id]
                        })
                        com.talvinex.hegemonlauncher.util.PosterDiag.logIncompleteMovies("adapter.hydrated(Room)", rowKey, orderedMovies)

                        // Once Room has a movie, drop it from the API cache
                        // so the Room object is used from then on.
                        latest.forEach { id ->
                            if (apiMoviesCache.containsKey(id) && fromRoom.containsKey(id)) {
                                // Removed only after this pass built its list, so this emission
                                // still used the API object and later passes use the Room one.
                                apiMoviesCache.remove(id)
                            }
                        }

                        // GLITCH-PROOF EMISSION HANDSHAKE
                        val prev = lastEmittedHolder
                        // Nothing emitted yet: an empty result is emitted but not remembered, so
                        // the next pass also takes this branch.
                        if (prev == null) {
                            // If nothing was emitted yet, emit whatever we found (Cache or Room),
                            // but only remember it if not empty.
                            if (orderedMovies.isNotEmpty()) {
                                lastEmittedHolder = orderedMovies
                                lastEmittedIdsSize = latest.size
                            }
                            return@mapLatest orderedMovies
                        }

                        // Compares the number of SLM ids, not hydrated movies; e.g. the list grows
                        // from 10 to 12 ids while only 8 movies hydrate, which still emits.
                        val sidChanged = latest.size != lastEmittedIdsSize
                        val hydrationImproved = orderedMovies.size > (prev?.size ?: 0)

                        // An empty previous list is replaced by the first non-empty result.
                        if (prev?.isEmpty() == true && orderedMovies.isNotEmpty()) {
                            lastEmittedHolder = orderedMovies
                            lastEmittedIdsSize = latest.size
                            return@mapLatest orderedMovies
                        }

                        if (sidChanged || hydrationImproved) {
                            lastEmittedHolder = orderedMovies
                            lastEmittedIdsSize = latest.size
                            return@mapLatest orderedMovies
                        }

                        if (orderedMovies.size == prev.size) {
                            // With the same count, a new emission is forwarded only if an id moved
                            // or one of the listed display fields changed; other fields are not
                            // compared.
                            val idsDiffer = !orderedMovies.indices.all { i -> orderedMovies[i].id == prev[i].id }
                            if (idsDiffer || orderedMovies.indices.any { i ->
                                    val a = orderedMovies[i]
                                    val b = prev[i]
                                    a.title != b.title || a.posterPath != b.posterPath
                                            || a.backdropPath != b.backdropPath
                                            || a.releaseDate != b.releaseDate
                                            || a.voteAverage != b.voteAverage
                                            || a.genreIds != b.genreIds
                                            || a.logoPath != b.logoPath
                                            || a.overview != b.overview
                                }) {
                                lastEmittedHolder = orderedMovies
                                lastEmittedIdsSize = latest.size
                                return@mapLatest orderedMovies
                            }
                        }

                        // Return previous to prevent UI redundant updates (Glitch Prevention)
                        PosterDiag.logIncompleteMovies("adapter.returnsPrevious", rowKey, prev)
                        // Emits the previously stored list instance instead of an equal new one.
                        prev
                    }
            }

    /**
     * Written inside the flow on the IO dispatcher and read by the roomUpdatesTick filter.
     */
    @Volatile
    private var currentIds: Set<String> = emptySet()

    @Volatile
    private var lastEmittedHolder: List<Movie>? = null
    /**
     * -1 means no size recorded yet.
     */
    private var lastEmittedIdsSize: Int = -1
    private var lastObservedListId: String? = null

    init {
        try {
            controller.configure(rowKey, RowPagerConfig(pageSize = 0))
        } catch (e: Exception) {
            // Configuration failures during init are ignored.
        }
    }

    /**
     * Clears the emission dedup state so the next [movieFlow] emission is always forwarded.
     */
    override fun resetEmittedState() {
        lastEmittedHolder = null
        lastEmittedIdsSize = -1
    }

    /**
     * Stores full Movie objects from the API response keyed by movie ID,
     * so they can be shown before Room has them.
     */
    override fun cacheMovies(movies: List<Movie>) {
        if (movies.isEmpty()) return
        for (movie in movies) {
            // TV show ids without the "tv_" prefix are stored under "tv_" plus the id.
            val key = if (!movie.isTvShow || movie.id.startsWith("tv_")) movie.id else "tv_${movie.id}"
            apiMoviesCache[key] = movie
        }
    }

    override fun onRequestFocus(index: Int) {
        // Runs on the IO scope; the SupervisorJob keeps one failed call from cancelling later
        // ones.
        scope.launch {
            (controller as? DefaultRowPagerController)?.maybePrefetchForIndex(index)
        }
    }

    override fun onSnapped(index: Int) {
        scope.launch {
            (controller as? DefaultRowPagerController)?.maybePrefetchForIndex(index)
        }
    }
}
