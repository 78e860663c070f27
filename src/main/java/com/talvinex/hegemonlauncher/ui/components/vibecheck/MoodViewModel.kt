/*
 * Keeps the movie list shown for the selected mood and exposes it as a read-only StateFlow backed
 * by _uiState. Selecting a mood either serves a cached list at once or starts
 * loadMoviesProgressively, which fetches each id from getMovieIdsForMood one at a time and
 * publishes the growing list. loadMoreMovies then pages the same id list by MOVIES_PER_PAGE, or,
 * for a mood with no page count yet, runs loadDiscoveryPages with a genre config from
 * buildDiscoveryConfig. The maps localMovieCache, loadedPages and discoveryStates are keyed by
 * mood id and shared by these loaders, and each state write first checks selectedMood so a load
 * for a mood the user has left does not overwrite the current one.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.backgroundjobs.jobs.MoodCacheJob
import com.talvinex.hegemonlauncher.backgroundjobs.jobs.TraktPreferencesJob
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.repository.getDiscoveryMoviesForMood
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.movieservice.MoodDiscoveryGenreSource
import com.talvinex.hegemonlauncher.service.movieservice.MoodImageService
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.coroutines.coroutineContext

class MoodViewModel(
    internal val context: Context,
    internal val traktService: TraktService,
    internal val movieRepository: MovieRepository,
    internal val moodImageService: MoodImageService,
    internal val moodCacheJob: MoodCacheJob
) : ViewModel() {

    companion object {
        /**
         * Page size for slicing ids in loadMoreMovies and the threshold for hasMoreMovies; for
         * example, page 2 starts at id index 40.
         */
        private const val MOVIES_PER_PAGE = 20
    }

    internal val TAG = "MoodViewModel"

    /**
     * The only state holder: uiState is a read-only view of it and mutableUiState returns this
     * same instance.
     */
    internal val _uiState = MutableStateFlow(MoodUiState())
    val uiState: StateFlow<MoodUiState> = _uiState.asStateFlow()
    internal val mutableUiState: MutableStateFlow<MoodUiState> get() = _uiState

    /**
     * Movies loaded per mood id; loadMoreMovies casts the stored list to MutableList and appends
     * to it, and both loaders store lists built with mutableListOf.
     */
    internal val localMovieCache = mutableMapOf<String, List<Movie>>()
    /**
     * Pages already served per mood; a missing entry sends loadMoreMovies to loadDiscoveryPages
     * instead of the id list.
     */
    internal val loadedPages = mutableMapOf<String, Int>()
    /**
     * The same State object is reused for every discovery call for a mood, because getOrPut keeps
     * it across calls.
     */
    internal val discoveryStates = mutableMapOf<String, MoodDiscoveryGenreSource.State>()
    internal val traktPreferencesJob = TraktPreferencesJob(context, traktService)

    /**
     * Holds only the load started by selectMood, so only that load is cancelled on the next
     * selection.
     */
    private var loadingJob: Job? = null

    private var isPreloaded = false

    internal fun markPreloaded() {
        isPreloaded = true
    }

    fun hasLocalMovies(moodId: String): Boolean {
        return localMovieCache[moodId]?.isNotEmpty() == true
    }

    /**
     * Only sets the preloaded flag, inside a coroutine on viewModelScope; nothing is fetched here.
     */
    fun preloadData() {
        if (isPreloaded) return
        viewModelScope.launch {
            isPreloaded = true
        }
    }

    /**
     * Reselecting the current mood does nothing, so the running load and the list shown are kept.
     */
    fun selectMood(moodId: String) {
        if (moodId == _uiState.value.selectedMood) return

        // The old job is cancelled before state changes; its later writes are also blocked by the
        // selectedMood checks.
        loadingJob?.cancel()

        val localMovies = localMovieCache[moodId]
        // A cache hit skips loading; hasMoreMovies is true only with at least 20 cached, so 12
        // cached movies give false.
        if (!localMovies.isNullOrEmpty()) {
            _uiState.value = _uiState.value.copy(
                selectedMood = moodId,
                movies = localMovies.toList(),
                isLoading = false,
                hasMoreMovies = localMovies.size >= MOVIES_PER_PAGE,
                error = null
            )
            return
        }

        // On a cache miss the list is cleared and isLoading set before the job starts, so the UI
        // shows loading for the new mood at once.
        _uiState.value = _uiState.value.copy(
            selectedMood = moodId,
            movies = emptyList(),
            isLoading = true,
            hasMoreMovies = true,
            error = null
        )

        loadingJob = viewModelScope.launch(AppDispatchers.IO) {
            loadMoviesProgressively(moodId)
        }
    }

    /**
     * Returns early when no mood is selected, a load is running or no more movies are expected.
     */
    fun loadMoreMovies() {
        val state = _uiState.value
        val moodId = state.selectedMood ?: return

        if (state.isLoading || !state.hasMoreMovies) return

        // Setting isLoading right away makes a second call return early until this load ends.
        _uiState.value = state.copy(isLoading = true)

        viewModelScope.launch {
            // loadMoviesProgressively sets loadedPages only when it loaded at least one movie for
            // a mood that stayed selected, so otherwise discovery is used.
            if (!loadedPages.containsKey(moodId)) {
                loadDiscoveryPages(moodId)
                return@launch
            }
            withContext(AppDispatchers.IO) {
                val allIds = getMovieIdsForMood(moodId)
                // Example: with page 1, start is 20 and ids are allIds[20] through allIds[39].
                val page = loadedPages[moodId] ?: 0
                val start = page * MOVIES_PER_PAGE
                val ids = allIds.drop(start).take(MOVIES_PER_PAGE)

                // With no ids left, only isLoading is cleared; hasMoreMovies keeps its value.
                if (ids.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        if (_uiState.value.selectedMood == moodId) {
                            _uiState.value = _uiState.value.copy(isLoading = false)
                        }
                    }
                    return@withContext
                }

                // At most three getMovieById calls run at once; awaitAll keeps id order and null
                // results are dropped.
                val semaphore = Semaphore(3)
                val tasks = ids.map { id ->
                    async {
                        semaphore.withPermit {
                            loadSingleMovieFromId(id, moodId)
                        }
                    }
                }
                val results = tasks.awaitAll().filterNotNull()

                withContext(Dispatchers.Main) {
                    if (results.isNotEmpty()) {
                        // The page counter moves on only if at least one movie loaded, so a page
                        // where every id fails is tried again on the next call.
                        val currentCache = localMovieCache.getOrPut(moodId) { mutableListOf() } as MutableList
                        currentCache.addAll(results)
                        loadedPages[moodId] = page + 1
                        if (_uiState.value.selectedMood == moodId) {
                            _uiState.value = _uiState.value.copy(movies = currentCache.toList())
                        }
                    }
                    // Example: with 45 ids and page 2, start is 40 and five ids remain, so 40 + 5
                    // < 45 is false and hasMoreMovies becomes false.
                    if (_uiState.value.selectedMood == moodId) {
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            hasMoreMovies = ids.isNotEmpty() && (start + ids.size) < allIds.size
                        )
                    }
                }
            }
        }
    }

    /**
     * Fetches one movie on the IO dispatcher; a null result is skipped by both callers.
     */
    private suspend fun loadSingleMovieFromId(movieId: String, moodId: String): Movie? = withContext(AppDispatchers.IO) {
        movieRepository.getMovieById(movieId)
    }

    /**
     * Any id not listed maps to "Unknown Mood".
     */
    private fun getMoodDisplayName(moodId: String): String = when (moodId) {
        "need_a_laugh" -> "Need a Laugh"
        "want_adventure" -> "Want Adventure"
        "need_energy" -> "Need Energy"
        "feeling_nostalgic" -> "Feeling Nostalgic"
        "feeling_lonely" -> "Feeling Lonely"
        "need_comfort" -> "Need Comfort"
        "want_to_think" -> "Want to Think"
        "feeling_brave" -> "Feeling Brave"
        "want_to_escape" -> "Want to Escape"
        "feeling_romantic" -> "Feeling Romantic"
        else -> "Unknown Mood"
    }

    /**
     * Lowercase genre names per mood, with drama, comedy and action for any other id.
     */
    internal fun getGenresForMood(moodId: String): List<String> = when (moodId) {
        "need_a_laugh" -> listOf("comedy", "family", "animation")
        "want_adventure" -> listOf("adventure", "action", "western", "war")
        "need_energy" -> listOf("action", "adventure", "thriller", "crime")
        "feeling_nostalgic" -> listOf("drama", "family", "history", "music")
        "feeling_lonely" -> listOf("drama", "romance", "family")
        "need_comfort" -> listOf("comedy", "family", "romance", "animation")
        "want_to_think" -> listOf("drama", "thriller", "mystery", "documentary")
        "feeling_brave" -> listOf("action", "war", "thriller", "crime")
        "want_to_escape" -> listOf("fantasy", "science fiction", "adventure", "animation")
        "feeling_romantic" -> listOf("romance", "drama", "comedy")
        else -> listOf("drama", "comedy", "action")
    }

    /**
     * Fetches discovery pages in a loop, excluding watched movie ids, and appends each page to the
     * shown list. It stops on an empty page, on cancellation or at 60 movies. It then replaces the
     * mood's cache with what it gathered and sets the page count to 1.
     */
    internal suspend fun loadDiscoveryPages(moodId: String) {
        val config = buildDiscoveryConfig(moodId)
        val state = discoveryStates.getOrPut(moodId) { MoodDiscoveryGenreSource.State() }
        val accumulated = mutableListOf<Movie>()
        // One mutable copy of the watched ids is passed to every page call of this run.
        val existingIds = traktPreferencesJob.getWatchedMovieIds().toMutableSet()

        while (coroutineContext.isActive) {
            val pageMovies = movieRepository.getDiscoveryMoviesForMood(config, state, existingIds)
            if (pageMovies.isEmpty()) break
            accumulated.addAll(pageMovies)
            withContext(Dispatchers.Main) {
                if (_uiState.value.selectedMood == moodId) {
                    _uiState.value = _uiState.value.copy(movies = _uiState.value.movies + pageMovies)
                }
            }
            // The check runs after the page is added, so the total can pass 60; pages of 25 stop
            // at 75.
            if (accumulated.size >= 60) break
            try {
                delay(80)
            } catch (e: Exception) {
                // Cancellation ends the loop through the isActive check
            }
        }

        // A page count of 1 sends the next loadMoreMovies call down the id path starting at index
        // 20.
        if (accumulated.isNotEmpty()) {
            localMovieCache[moodId] = accumulated
            loadedPages[moodId] = 1
        }

        if (accumulated.isEmpty()) {
            withContext(Dispatchers.Main) {
                if (_uiState.value.selectedMood == moodId) {
                    _uiState.value = _uiState.value.copy(isLoading = false, hasMoreMovies = false)
                }
            }
            return
        }

        // The final write replaces the list with everything gathered; hasMoreMovies keeps its
        // earlier value.
        withContext(Dispatchers.Main) {
            if (_uiState.value.selectedMood == moodId) {
                _uiState.value = _uiState.value.copy(
                    movies = accumulated.toList(),
                    isLoading = false
                )
            }
        }
    }

    /**
     * Loads every id for the mood one by one, publishing the list after each movie, and stores the
     * result as the mood's cache only if the mood is still selected.
     */
    internal suspend fun loadMoviesProgressively(moodId: String) {
        try {
            val movieIds = getMovieIdsForMood(moodId)

            // No ids means nothing to show, so loading ends with hasMoreMovies false.
            if (movieIds.isEmpty()) {
                if (_uiState.value.selectedMood == moodId) {
                    withContext(Dispatchers.Main) {
                        _uiState.value = _uiState.value.copy(isLoading = false, hasMoreMovies = false)
                    }
                }
                return
            }

            val accumulated = mutableListOf<Movie>()

            for ((index, movieId) in movieIds.withIndex()) {
                // Returning on cancellation or a mood change leaves the cache and page count unset
                // for this mood.
                if (!coroutineContext.isActive || _uiState.value.selectedMood != moodId) return
                try {
                    // A null movie continues at once and skips the delay below.
                    val movie = loadSingleMovieFromId(movieId, moodId) ?: continue
                    accumulated.add(movie)
                    withContext(Dispatchers.Main) {
                        if (_uiState.value.selectedMood == moodId) {
                            // isLoading stays true until the last id; with 25 ids it turns false
                            // only at index 24.
                            _uiState.value = _uiState.value.copy(
                                movies = accumulated.toList(),
                                isLoading = index < movieIds.lastIndex
                            )
                        }
                    }
                    // Slow down as the list grows so the UI can keep up
                    val delayMs = when {
                        // Example: 40 loaded movies wait 10×30 + 20×50 + 10×100 = 2300 ms in
                        // total.
                        accumulated.size <= 10 -> 30L
                        accumulated.size <= 30 -> 50L
                        else -> 100L
                    }
                    delay(delayMs)
                } catch (e: Exception) {
                    // A movie that fails to load is skipped
                }
            }

            // When nothing loaded, loadedPages stays empty, so loadMoreMovies will use discovery.
            if (_uiState.value.selectedMood != moodId || accumulated.isEmpty()) return
            withContext(Dispatchers.Main) {
                if (_uiState.value.selectedMood == moodId) {
                    // The ceiling division below turns 45 ids into (45 + 19) / 20 = 3 pages, so a
                    // later page would start at index 60.
                    localMovieCache[moodId] = accumulated
                    // Every id was served by this load, so the next loadMoreMovies call starts
                    // past the last id.
                    loadedPages[moodId] = (movieIds.size + MOVIES_PER_PAGE - 1) / MOVIES_PER_PAGE
                    // hasMoreMovies can be true here although every id was used; the next
                    // loadMoreMovies then finds no ids and only clears isLoading.
                    _uiState.value = _uiState.value.copy(
                        movies = accumulated.toList(),
                        isLoading = false,
                        hasMoreMovies = accumulated.size >= MOVIES_PER_PAGE
                    )
                }
            }
        } catch (e: Exception) {
            // A failure keeps any movies already shown and only clears isLoading.
            if (_uiState.value.selectedMood != moodId) return
            withContext(Dispatchers.Main) {
                _uiState.value = _uiState.value.copy(isLoading = false)
            }
        }
    }

    // Maps genre names to ids, matching names without regard to case
    private fun toGenreIds(genres: List<String>): List<Int> {
        // Names with no match in the map are dropped, so the result can be shorter than the input.
        val genreMap = TraktService.getGenreMap()
        return genres.mapNotNull { name ->
            genreMap.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value
        }
    }

    /**
     * Include and exclude names are title-case and are turned into ids through toGenreIds.
     * Excluded ids are joined with commas, or become null when none match. The operator is "|"
     * only for want_to_think and "," for every other mood.
     */
    internal fun buildDiscoveryConfig(moodId: String): MoodDiscoveryGenreSource.Config {
        val (includeGenres, excludeGenres) = when (moodId) {
            "need_a_laugh" -> listOf("Comedy") to listOf("Horror", "Thriller", "War")
            "want_adventure" -> listOf("Adventure", "Action") to listOf("Romance", "Documentary", "Music")
            "need_energy" -> listOf("Action", "Adventure") to listOf("Romance", "Drama", "Documentary", "Music", "Family")
            "feeling_nostalgic" -> listOf("Drama", "Music") to listOf("Horror", "Action", "Thriller")
            "feeling_lonely" -> listOf("Romance", "Drama") to listOf("Horror", "Thriller", "Action", "War")
            "need_comfort" -> listOf("Comedy", "Family", "Romance") to listOf("Horror", "Thriller", "Crime", "War")
            "want_to_think" -> listOf("Mystery", "Thriller") to listOf("War", "Western", "Horror")
            "feeling_brave" -> listOf("Horror", "Thriller", "Action") to listOf("Comedy", "Romance", "Family")
            "want_to_escape" -> listOf("Fantasy", "Adventure") to listOf("Documentary", "History", "Crime", "Thriller")
            "feeling_romantic" -> listOf("Romance") to listOf("Horror", "Thriller", "War", "Action")
            else -> listOf("Drama") to listOf("Horror")
        }

        val includeIds = toGenreIds(includeGenres)
        val excludeIds = toGenreIds(excludeGenres)
        val separator = if (moodId == "want_to_think") "|" else ","

        return MoodDiscoveryGenreSource.Config(
            moodGenres = includeIds,
            excludeGenres = excludeIds.takeIf { it.isNotEmpty() }?.joinToString(","),
            withGenresOperator = separator
        )
    }
}
