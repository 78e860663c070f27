/*
 * Runs a discover screen against TMDB discover queries along two paths. The first is a one-shot
 * search from a primary criterion that fills the ui state's movie lists, which secondary year and
 * rating ranges then narrow locally. The second is a paged feed that fetches pages in windows of
 * WINDOW_SIZE into pageCache and publishes them as one deduplicated list on `movies`.
 * loadInitialPage must run before loadNextWindow, because the window loader reads currentCriteria.
 * Each fetched movie then gets a background details request that writes its IMDb id back into the
 * cache and republishes.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.model.ExternalIds
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.p2p.service.P2pServiceUtils
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.LocalDate

/**
 * Holds both the ui state of the one-shot search and the state of the paged feed; the paged-feed
 * fields are internal so the view model's extension pieces can read and drive them.
 */
class DiscoverViewModel(
    internal val movieRepository: MovieRepository
) : ViewModel() {

    private val TAG = "DiscoverViewModel"

    /** Log tag shared with the view model's extension pieces. */
    internal val logTag: String get() = TAG

    /**
     * Maps the genre names a user picks to the numeric ids sent as with_genres for movie queries;
     * a name missing from this map sends no genre filter at all.
     */
    private val movieGenreIdMap = mapOf(
        "Action" to 28,
        "Adventure" to 12,
        "Animation" to 16,
        "Comedy" to 35,
        "Crime" to 80,
        "Documentary" to 99,
        "Drama" to 18,
        "Family" to 10751,
        "Fantasy" to 14,
        "History" to 36,
        "Horror" to 27,
        "Music" to 10402,
        "Mystery" to 9648,
        "Romance" to 10749,
        "Science Fiction" to 878,
        "Thriller" to 53,
        "War" to 10752,
        "Western" to 37
    )

    /**
     * TV counterpart of the movie genre ids, in which some names share one id: Action and
     * Adventure share 10759, and Fantasy and Science Fiction share 10765.
     */
    private val tvGenreIdMap = mapOf(
        "Action" to 10759,
        "Adventure" to 10759,
        "Animation" to 16,
        "Comedy" to 35,
        "Crime" to 80,
        "Documentary" to 99,
        "Drama" to 18,
        "Family" to 10751,
        "Fantasy" to 10765,
        "Science Fiction" to 10765,
        "History" to 36,
        "Horror" to 27,
        "Music" to 10402,
        "Mystery" to 9648,
        "Romance" to 10749,
        "Thriller" to 53,
        "War" to 10768,
        "Western" to 37
    )

    /**
     * Reverses the id maps; associate keeps the last entry for a repeated id, so in the TV map
     * 10759 reads back as "Adventure" and 10765 as "Science Fiction".
     */
    private val movieGenreNames = movieGenreIdMap.entries.associate { (name, id) -> id to name }
    private val tvGenreNames = tvGenreIdMap.entries.associate { (name, id) -> id to name }

    private val _uiState = MutableStateFlow(DiscoverUiState())
    val uiState: StateFlow<DiscoverUiState> = _uiState

    /** The writable ui state, for the view model's extension pieces. */
    internal val uiStateMutable: MutableStateFlow<DiscoverUiState> get() = _uiState

    /** The movies shown by the discover row. */
    val movieList: List<Movie> get() = _movies.value

    private val _movies = MutableStateFlow<List<Movie>>(emptyList())
    val movies: StateFlow<List<Movie>> = _movies

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    /**
     * The coroutine of the latest startDiscovery search, cancelled before a new one starts so an
     * older search cannot overwrite newer results.
     */
    private var discoveryJob: Job? = null
    /**
     * Compared by identity in loadPageWindow to discard responses that belong to criteria replaced
     * while the request was in flight.
     */
    internal var currentCriteria: DiscoveryCriteria? = null

    /**
     * First page of the most recently requested window; loadNextWindow advances it by WINDOW_SIZE.
     */
    internal var currentPage = 1
    /**
     * Page count last reported for the current criteria; it stays 1 until a response arrives, and
     * while it is 1 every page in a window is requested.
     */
    internal var totalPages = 1

    /**
     * Pages fetched for the current criteria, keyed by page number; publishCachedMovies flattens
     * it into `movies`.
     */
    internal val pageCache = mutableMapOf<Int, List<Movie>>()

    fun getGenreNames(contentType: ContentType): Map<Int, String> {
        return if (contentType == ContentType.MOVIES) movieGenreNames else tvGenreNames
    }

    /**
     * Cancels any running search first, so it cannot write results back after the reset;
     * contentType and the paged feed are left as they are.
     */
    fun clearDiscovery() {
        discoveryJob?.cancel()
        discoveryJob = null
        _uiState.update {
            it.copy(
                firstCriterion = null,
                secondaryCriteria = emptyList(),
                isSearching = false,
                showResults = false,
                hasResults = false,
                selectedResultIndex = 0,
                movies = emptyList(),
                originalMovies = emptyList(),
                availableFilters = emptyList(),
                activeSecondarySheet = null
            )
        }
    }

    /**
     * Joins the primary description with one label per secondary criterion using " • ", e.g. a
     * GENRE "Comedy" primary plus a year range from 1990 to 1999 gives "Comedy <label> •
     * 1990-1999".
     */
    val discoveryTitle: String
        get() {
            val s = _uiState.value
            val firstCrit = s.firstCriterion ?: return "Discovery List"
            val criteriaList = mutableListOf<String>()

            criteriaList.add(describeCriterion(firstCrit))

            s.secondaryCriteria.forEach { secondCrit ->
                val displayText = when (secondCrit.type) {
                    SecondaryCriterionType.YEAR_RANGE -> "${secondCrit.fromValue}-${secondCrit.toValue}"
                    SecondaryCriterionType.RATING_RANGE -> "★${secondCrit.fromValue}-★${secondCrit.toValue}"
                    SecondaryCriterionType.GENRE -> secondCrit.value
                    SecondaryCriterionType.RUNTIME_RANGE -> "${secondCrit.fromValue}-${secondCrit.toValue}min"
                    SecondaryCriterionType.CERTIFICATION -> secondCrit.value
                }
                criteriaList.add(displayText)
            }

            return criteriaList.joinToString(" • ")
        }

    /**
     * The suffix is the current content type's label, so the same criterion reads differently
     * after toggleContentType.
     */
    fun describeCriterion(criterion: DiscoveryCriterion): String {
        val contentSuffix = _uiState.value.contentType.label
        return when (criterion.type) {
            CriterionType.POPULAR -> "Popular $contentSuffix"
            CriterionType.TRENDING -> "Trending $contentSuffix"
            CriterionType.GENRE -> "${criterion.value} $contentSuffix"
            CriterionType.YEAR -> "${criterion.value} $contentSuffix"
            CriterionType.PERSON -> "$contentSuffix with ${criterion.value}"
            CriterionType.ACTOR -> "$contentSuffix with ${criterion.value}"
            CriterionType.DIRECTOR -> "$contentSuffix by ${criterion.value}"
            CriterionType.RATING_RANGE -> "Top Rated $contentSuffix"
            CriterionType.LANGUAGE -> "$contentSuffix in ${criterion.value}"
            CriterionType.ANTICIPATED -> "Anticipated $contentSuffix"
            CriterionType.HOT -> "Hot $contentSuffix"
        }
    }

    fun getCurrentMovies(): List<Movie> = _uiState.value.movies

    /**
     * Resets the page bookkeeping and empties `movies` before loading pages 1 to WINDOW_SIZE, so
     * pages from earlier criteria never mix into the new list.
     */
    fun loadInitialPage(criteria: DiscoveryCriteria) {
        viewModelScope.launch {
            currentCriteria = criteria
            currentPage = 1
            totalPages = 1
            pageCache.clear()
            _movies.value = emptyList()
            loadPageWindow(1)
        }
    }

    /**
     * Fetches every missing page of the window in parallel; if one page fails, coroutineScope
     * cancels the others, nothing is cached, and the failure message goes to `error`.
     */
    internal suspend fun loadPageWindow(startPage: Int) {
        val window = startPage..(startPage + WINDOW_SIZE - 1)
        // With WINDOW_SIZE 3 and startPage 4, pages 4..6 are candidates; if totalPages is 5, page
        // 6 is dropped, and any page already in pageCache is skipped.
        val pagesToLoad = window.filter { it <= totalPages || totalPages <= 1 }.filter { it !in pageCache }

        if (pagesToLoad.isEmpty()) return

        // Captured so that both totalPages and the results are applied only if no newer criteria
        // arrived while the pages loaded.
        val requestCriteria = currentCriteria
        _isLoading.value = true

        try {
            val results = coroutineScope {
                pagesToLoad.map { pageNum ->
                    async {
                        val criteria = currentCriteria!!
                        val params = buildQueryParams(criteria) + ("page" to pageNum.toString())
                        val result = when (criteria.contentType) {
                            ContentType.MOVIES -> runCatching { movieRepository.discoverContent(criteria.contentType.apiValue, params, pageNum) }
                            ContentType.TV_SHOWS -> runCatching { movieRepository.discoverContent(criteria.contentType.apiValue, params, pageNum) }
                        }
                        result.fold(
                            onSuccess = { discoverResult ->
                                if (currentCriteria === requestCriteria) totalPages = discoverResult.totalPages
                                pageNum to discoverResult.results
                            },
                            onFailure = { throw it }
                        )
                    }
                }.awaitAll()
            }

            // A newer loadInitialPage has replaced the criteria, so these pages are stale and are
            // dropped without touching the cache.
            if (currentCriteria !== requestCriteria) return

            results.forEach { (pageNum, movieList) ->
                pageCache[pageNum] = movieList
            }

            // Republishes the whole cache rather than appending, so pages that finish out of order
            // still appear sorted by page number.
            publishCachedMovies()

            // Fetch details for each movie in the background
            for ((_, movieList) in results) {
                for (movie in movieList) {
                    // One coroutine per movie; a failed request or a null details result counts as
                    // a failure and is ignored, which leaves that movie without an IMDb id.
                    viewModelScope.launch {
                        val details = withContext(AppDispatchers.IO) { runCatching { movieRepository.getMovieDetails(movie.id, currentCriteria!!.contentType == ContentType.MOVIES)!! } }
                        details.fold(
                            onSuccess = { detailed -> updateMovieInCache(movie.id, detailed.movie?.imdbId) },
                            onFailure = { }
                        )
                    }
                }
            }

        } catch (e: Exception) {
            _error.value = e.message
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * Writes the IMDb id into every cached page that holds the movie, keeping its other external
     * ids; lists are copied rather than changed in place, and the list is republished only if some
     * page held the id.
     */
    private fun updateMovieInCache(movieId: String, imdbId: String?) {
        var changed = false
        for ((pageNum, movies) in pageCache) {
            val idx = movies.indexOfFirst { it.id == movieId }
            if (idx != -1) {
                val existing = movies[idx]
                val updated = existing.copy(ids = (existing.ids ?: ExternalIds()).copy(imdbId = imdbId))
                val updatedList = movies.toMutableList().apply { this[idx] = updated }
                pageCache[pageNum] = updatedList
                changed = true
            }
        }
        if (changed) {
            publishCachedMovies()
        }
    }

    /**
     * Walks the pages in ascending order and keeps only the first copy of each id; page 1 [A, B]
     * and page 2 [B, C] publish [A, B, C].
     */
    fun publishCachedMovies() {
        val allMovies = mutableListOf<Movie>()
        val seenIds = mutableSetOf<String>()
        val sortedPages = pageCache.keys.sorted()
        for (page in sortedPages) {
            pageCache[page]?.forEach { movie ->
                if (movie.id !in seenIds) {
                    allMovies.add(movie)
                    seenIds.add(movie.id)
                }
            }
        }
        _movies.value = allMovies
    }

    fun loadNextWindow(visibleItemIndex: Int) {
        // Triggers once the visible item is within 30 of the end; with 60 movies loaded, index 30
        // or higher triggers.
        if (visibleItemIndex >= _movies.value.size - 30) {
            val nextWindowStart = currentPage + WINDOW_SIZE
            // Stops once totalPages is known (above 1, or a page has loaded) and the next window
            // would start past it.
            if (nextWindowStart > totalPages && (totalPages > 1 || pageCache.isNotEmpty())) return
            // Returns before currentPage moves, so a scroll during a load does not skip a window.
            if (_isLoading.value) return
            // Advanced before the load starts; for example, from page 1 the next window starts at
            // page 4.
            currentPage = nextWindowStart
            viewModelScope.launch {
                loadPageWindow(nextWindowStart)
            }
        }
    }

    /**
     * Builds the secondary options still open, given the primary criterion and the criteria
     * already added; it is rebuilt on every read from the current ui state.
     */
    val availableSecondaryCriteria: ArrayList<SecondaryCriterion>
        get() {
            val s = _uiState.value
            val firstCriterionType = s.firstCriterion?.type
            val usedTypes = s.secondaryCriteria.map { it.type }.toSet()
            val genreCount = s.secondaryCriteria.count { it.type == SecondaryCriterionType.GENRE }

            val available = arrayListOf<SecondaryCriterion>()

            // A year range is not offered when the primary criterion is already a single year.
            if (firstCriterionType != CriterionType.YEAR && !usedTypes.contains(SecondaryCriterionType.YEAR_RANGE)) {
                available += SecondaryCriterion(
                    type = SecondaryCriterionType.YEAR_RANGE,
                    displayName = "Year Range",
                    icon = Icons.Filled.DateRange
                )
            }

            if (!usedTypes.contains(SecondaryCriterionType.RATING_RANGE)) {
                available += SecondaryCriterion(
                    type = SecondaryCriterionType.RATING_RANGE,
                    displayName = "Rating Range",
                    icon = Icons.Filled.Star
                )
            }

            // Genre is offered while fewer than two genre criteria exist, unlike the other types,
            // which are offered only while unused.
            if (genreCount < 2) {
                available += SecondaryCriterion(
                    type = SecondaryCriterionType.GENRE,
                    displayName = "Genre",
                    icon = Icons.Filled.Category
                )
            }

            if (!usedTypes.contains(SecondaryCriterionType.RUNTIME_RANGE)) {
                available += SecondaryCriterion(
                    type = SecondaryCriterionType.RUNTIME_RANGE,
                    displayName = "Runtime",
                    icon = Icons.Filled.AccessTime
                )
            }

            return available
        }

    /**
     * Picking a primary criterion keeps any secondary criteria and rebuilds the extra filter list,
     * leaving out filters that repeat what the primary already constrains.
     */
    fun selectCriterion(criterion: DiscoveryCriterion) {
        _uiState.update {
            it.copy(
                firstCriterion = criterion,
                isSearching = false,
                selectedResultIndex = 0,
                activeSecondarySheet = null,
                availableFilters = listOf(
                    AdditionalFilter(
                        type = AdditionalFilterType.HIGH_RATING,
                        displayName = "High Rating (7.0+)"
                    ),
                    AdditionalFilter(
                        type = AdditionalFilterType.RECENT_YEARS,
                        displayName = "Recent (2020+)"
                    ),
                    AdditionalFilter(
                        type = AdditionalFilterType.POPULAR_ACTORS,
                        displayName = "Popular Cast"
                    ),
                    AdditionalFilter(
                        type = AdditionalFilterType.AWARD_WINNERS,
                        displayName = "Award Winners"
                    )
                ).filter { filter ->
                    // Don't show HIGH_RATING if primary criterion is RATING_RANGE (which uses rating)
                    if (criterion.type == CriterionType.RATING_RANGE &&
                        filter.type == AdditionalFilterType.HIGH_RATING) return@filter false
                    // Don't show RECENT_YEARS if primary criterion is YEAR (which uses year)
                    if (criterion.type == CriterionType.YEAR &&
                        filter.type == AdditionalFilterType.RECENT_YEARS) return@filter false
                    true
                }
            )
        }
    }

    /**
     * Switching type clears the criteria and filters, since genre ids and query fields differ
     * between movies and TV.
     */
    fun toggleContentType() {
        val newType = if (_uiState.value.contentType == ContentType.MOVIES) {
            ContentType.TV_SHOWS
        } else {
            ContentType.MOVIES
        }
        _uiState.update {
            it.copy(
                contentType = newType,
                firstCriterion = null,
                secondaryCriteria = emptyList(),
                isSearching = false,
                selectedResultIndex = 0,
                availableFilters = emptyList(),
                activeSecondarySheet = null
            )
        }
    }

    /**
     * Always filters from originalMovies, not from the shown list, so removing a criterion brings
     * back the movies it had hidden.
     */
    fun applySecondaryCriteriaFilters() {
        viewModelScope.launch {
            val s = _uiState.value
            val filtered = ArrayList<Movie>()
            for (movie in s.originalMovies) {
                // A movie must satisfy every criterion; a movie with no criteria passes, and any
                // types other than year and rating ranges let every movie through.
                val matches = s.secondaryCriteria.all { criterion ->
                    when (criterion.type) {
                        SecondaryCriterionType.YEAR_RANGE ->
                            getReleaseYear(movie) in criterion.fromValue.toInt()..criterion.toValue.toInt()
                        SecondaryCriterionType.RATING_RANGE ->
                            getRating(movie) in criterion.fromValue.toFloat()..criterion.toValue.toFloat()
                        else -> true
                    }
                }
                if (matches) filtered.add(movie)
            }
            // Passes the filtered list on, which becomes the shown list while originalMovies keeps
            // every movie.
            updateMovies(filtered)
        }
    }

    /**
     * Builds the discover query for the paged feed; the page parameter is added by the caller.
     */
    internal fun buildQueryParams(criteria: DiscoveryCriteria): Map<String, String> {
        val params = mutableMapOf<String, String>()

        params["include_adult"] = "false"

        val isUpcoming = criteria.sortBy == SortOption.UPCOMING

        // An upcoming sort limits dates to the span from today to P2pServiceUtils.nextYear(today)
        // and sorts by the earliest date first.
        if (isUpcoming) {
            val today = LocalDate.now()
            val nextYear = P2pServiceUtils.nextYear(today)
            if (criteria.contentType == ContentType.MOVIES) {
                params["sort_by"] = "release_date.asc"
                params["primary_release_date.gte"] = today.toString()
                params["primary_release_date.lte"] = nextYear.toString()
            } else {
                params["sort_by"] = "first_air_date.asc"
                params["first_air_date.gte"] = today.toString()
                params["first_air_date.lte"] = nextYear.toString()
            }
        } else {
            params["sort_by"] = criteria.sortBy.toApiParam(criteria.contentType)
        }

        // In TMDB queries a comma joins genres as AND, and a pipe joins keywords as OR.
        if (criteria.genres.isNotEmpty()) {
            params["with_genres"] = criteria.genres.joinToString(",")
        }
        if (criteria.keywords.isNotEmpty()) {
            params["with_keywords"] = criteria.keywords.joinToString("|")
        }
        if (criteria.yearRange != null) {
            val dateField = if (criteria.contentType == ContentType.MOVIES) "primary_release_date" else "first_air_date"
            // With an upcoming sort, these keys replace the date bounds set above, since dateField
            // names the same field.
            if (isUpcoming) {
                // Clamp the requested years to the upcoming window
                val effectiveFrom = P2pServiceUtils.firstDayOfYear(criteria.yearRange.from)
                val effectiveTo = P2pServiceUtils.lastDayOfYear(criteria.yearRange.to)
                val today = LocalDate.now()
                val nextYear = P2pServiceUtils.nextYear(today)
                val boundedFrom = if (effectiveFrom.isAfter(today)) effectiveFrom else today
                val boundedTo = if (effectiveTo.isBefore(nextYear)) effectiveTo else nextYear
                params["$dateField.gte"] = boundedFrom.toString()
                params["$dateField.lte"] = boundedTo.toString()
            } else {
                // Non-upcoming ranges cover whole years: 1999 to 2003 gives 1999-01-01 to
                // 2003-12-31.
                params["$dateField.gte"] = "${criteria.yearRange.from}-01-01"
                params["$dateField.lte"] = "${criteria.yearRange.to}-12-31"
            }
        }
        if (criteria.ratingRange != null) {
            params["vote_average.gte"] = criteria.ratingRange.from.toString()
            params["vote_average.lte"] = criteria.ratingRange.to.toString()
        }
        if (criteria.runtimeRange != null) {
            params["with_runtime.gte"] = criteria.runtimeRange.from.toString()
            params["with_runtime.lte"] = criteria.runtimeRange.to.toString()
        }
        if (criteria.language != null) {
            params["with_original_language"] = criteria.language
        }

        params.toString()
        return params
    }

    /**
     * Returns 0f for a null movie or when the conversion throws, so such movies fall outside any
     * rating range that starts above 0.
     */
    internal fun getRating(movie: Movie?): Float {
        var rating = 0f
        if (movie != null) {
            try {
                rating = movie.rating.toFloat()
            } catch (e: Exception) {
                e.message
            }
        }
        return rating
    }

    /**
     * Reads the first four characters, so "2019-05-10" gives 2019; an empty or non-numeric date
     * gives 0.
     */
    internal fun getReleaseYear(movie: Movie?): Int {
        var year = 0
        if (movie != null) {
            try {
                val parsed = movie.releaseDate.take(4).toIntOrNull()
                if (parsed != null) {
                    year = parsed
                }
            } catch (e: Exception) {
                e.message
            }
        }
        return year
    }

    /**
     * Returns without searching when there is no primary criterion, or when its type needs input
     * and the value is empty.
     */
    fun startDiscovery(traktViewModel: TraktViewModel) {
        val primary = _uiState.value.firstCriterion ?: return
        if (primary.value.isEmpty() && primary.type.requiresInput) {
            return
        }

        // Sets the searching and results-visible flags at once, before the request, so the screen
        // can show progress immediately.
        discoveryJob?.cancel()
        _uiState.update {
            it.copy(
                isSearching = true,
                showResults = true
            )
        }

        discoveryJob = viewModelScope.launch {
            try {
                val contentType = _uiState.value.contentType
                // Only the first page of results is fetched; both movies and originalMovies start
                // out as this list, and the secondary filters are not applied here.
                val results = ArrayList(discoverByCriterion(primary, contentType))

                _uiState.update {
                    it.copy(
                        isSearching = false,
                        hasResults = results.isNotEmpty(),
                        movies = results,
                        originalMovies = results
                    )
                }
            } catch (e: Exception) {
                // A cancellation from a newer search or from clearDiscovery is rethrown, so it
                // does not clear the results that replace it.
                if (e is CancellationException) throw e
                // On failure the searching flag and the movies from an earlier search are cleared.
                _error.value = e.message
                _uiState.update {
                    it.copy(
                        isSearching = false,
                        hasResults = false,
                        movies = emptyList(),
                        originalMovies = emptyList()
                    )
                }
            }
        }
    }

    /**
     * Saves only when the last search had results, delegating to saveDiscoveredListToSlm with this
     * view model.
     */
    fun saveDiscoveredListToSLM(traktViewModel: TraktViewModel, listName: String) {
        val s = _uiState.value
        if (!s.hasResults) return

        viewModelScope.launch {
            saveDiscoveredListToSlm(this@DiscoverViewModel, listName)
        }
    }

    /**
     * Drops the oldest secondary criterion; with none the state is left unchanged.
     */
    fun removeFirstSecondaryCriterion() {
        _uiState.update { currentState ->
            val list = currentState.secondaryCriteria.toMutableList()
            if (list.size > 0) {
                val removed = list.removeAt(0)
                removed.type.toString()
                currentState.copy(secondaryCriteria = list)
            } else {
                currentState
            }
        }
        // Runs even when nothing was removed, rebuilding the shown list from originalMovies.
        applySecondaryCriteriaFilters()
    }

    // Shows the given movies and swaps refreshed copies into the unfiltered list by id
    fun updateMovies(updatedMovies: ArrayList<Movie>) {
        // Keeps the order and size of originalMovies and replaces only entries whose id appears in
        // the new list; this costs one scan of the new list per original movie.
        _uiState.update { currentState ->
            val refreshed = currentState.originalMovies.map { movie ->
                updatedMovies.firstOrNull { it.id == movie.id } ?: movie
            }
            currentState.copy(movies = updatedMovies, originalMovies = refreshed)
        }
    }

    /**
     * Accepts at most two secondary criteria and at most one of each type; a rejected criterion
     * leaves the state unchanged.
     */
    fun addSecondaryCriterion(criterion: SecondaryCriterion) {
        _uiState.update { currentState ->
            val currentList = currentState.secondaryCriteria
            if (currentList.size >= 2) {
                return@update currentState
            }
            val alreadyUsed = currentList.any { it.type == criterion.type }
            if (alreadyUsed) {
                criterion.type.toString()
                return@update currentState
            }
            val newList = currentList.toMutableList()
            newList.add(criterion)
            currentState.copy(secondaryCriteria = newList)
        }
        criterion.type.toString()
        // Filters are reapplied whether or not the criterion was accepted.
        applySecondaryCriteriaFilters()
    }

    /**
     * First page of TMDB discover results for a primary criterion. Genre values are names, person
     * values TMDB person ids; a value that cannot be used leaves that filter out.
     */
    private suspend fun discoverByCriterion(criterion: DiscoveryCriterion, contentType: ContentType): List<Movie> {
        val isMovie = contentType == ContentType.MOVIES
        if (criterion.type == CriterionType.TRENDING || criterion.type == CriterionType.HOT) {
            return if (isMovie) movieRepository.getTrendingMovies(40) else movieRepository.getTrendingSeries(40)
        }
        val value = criterion.value
        val params = mutableMapOf("include_adult" to "false", "sort_by" to "popularity.desc")
        when (criterion.type) {
            // Any type not handled below, such as POPULAR, sends only the defaults: no adult
            // titles, sorted by popularity.
            CriterionType.GENRE ->
                (if (isMovie) movieGenreIdMap else tvGenreIdMap)[value]?.let { params["with_genres"] = it.toString() }
            CriterionType.YEAR ->
                params[if (isMovie) "primary_release_year" else "first_air_date_year"] = value
            // Person, actor and director values must parse as integers; "abc" sends no filter, so
            // the results are plain popular titles.
            CriterionType.PERSON -> value.toIntOrNull()?.let { params["with_people"] = it.toString() }
            CriterionType.ACTOR -> value.toIntOrNull()?.let { params["with_cast"] = it.toString() }
            CriterionType.DIRECTOR -> value.toIntOrNull()?.let { params["with_crew"] = it.toString() }
            // Top rated sorts by average vote and requires at least 300 votes.
            CriterionType.RATING_RANGE -> {
                params["sort_by"] = "vote_average.desc"
                params["vote_count.gte"] = "300"
            }
            CriterionType.LANGUAGE -> params["with_original_language"] = value
            CriterionType.ANTICIPATED -> {
                val today = LocalDate.now()
                val dateField = if (isMovie) "primary_release_date" else "first_air_date"
                params["$dateField.gte"] = today.toString()
                params["$dateField.lte"] = P2pServiceUtils.nextYear(today).toString()
            }
            else -> {}
        }
        // Only page 1 is requested, whatever the criterion.
        return movieRepository.discoverContent(contentType.apiValue, params, 1).results
    }

    /** Saves the movies of the discover row as a list under [name]; an empty row saves nothing. */
    fun saveCurrentList(name: String) {
        // Unlike saveDiscoveredListToSLM, this does not check hasResults first.
        viewModelScope.launch {
            saveDiscoveredListToSlm(this@DiscoverViewModel, name)
        }
    }

    /**
     * Cancels the running search along with the view model.
     */
    override fun onCleared() {
        discoveryJob?.cancel()
    }

    companion object {
        /**
         * Pages per window: the initial load covers pages 1 to 3, and each further window starts 3
         * pages later.
         */
        private const val WINDOW_SIZE = 3
    }
}
