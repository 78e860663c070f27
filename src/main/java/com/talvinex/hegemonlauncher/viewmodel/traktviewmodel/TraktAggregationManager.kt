/*
 * Runs a Trakt aggregation query and turns its progress stream into a deduplicated list of Movie
 * objects exposed as StateFlows, then fills in TMDB details for the rows currently on screen.
 * startAggregation collects the progress flow in viewModelScope, publishing each step's raw Trakt
 * movies and merging new items into enrichedMovies. enrichMoviesLazyRange takes a window of that
 * list, queues high-priority hydration and launches per-movie TMDB lookups whose results replace
 * entries by id. The enriched list is shared state written both by the aggregation collector and
 * by the enrichment coroutines.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import kotlinx.collections.immutable.toImmutableList
import android.content.Context
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.repository.TmdbHydrationManager
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.AggregatedItem
import com.talvinex.hegemonlauncher.service.traktservice.TraktMovie
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TraktAggregationManager(
    private val context: Context,
    private val movieRepository: MovieRepository,
    private val hydrationManager: TmdbHydrationManager,
    private val traktService: TraktService,
    private val viewModelScope: CoroutineScope
) {
    private val TAG = "TraktAggregationManager"
    private var aggregationJobId: String? = null

    private val _isAggregating = MutableStateFlow(false)
    val isAggregating: StateFlow<Boolean> = _isAggregating.asStateFlow()

    private val _aggregationError = MutableStateFlow<String?>(null)
    val aggregationError: StateFlow<String?> = _aggregationError.asStateFlow()

    private val _aggregatedTraktMovies = MutableStateFlow<List<TraktMovie>>(emptyList())
    val aggregatedTraktMovies: StateFlow<List<TraktMovie>> = _aggregatedTraktMovies.asStateFlow()

    private val _enrichedMovies = MutableStateFlow<List<Movie>>(emptyList())
    val enrichedMovies: StateFlow<List<Movie>> = _enrichedMovies.asStateFlow()

    /**
     * Appends each item that has a movie and is not already present, matching on a non-null TMDB
     * id or a non-null Trakt id. For example, an item with tmdbId null and traktId "42" is skipped
     * only if an existing entry has traktId "42".
     */
    private fun mergeAggregatedItems(items: List<AggregatedItem>) {
        val current = _enrichedMovies.value.toMutableList()
        items.forEach { item ->
            item.movie ?: return@forEach
            val ids = item.externalIds
            // Avoid duplicates by checking IDs
            if (current.any { it.externalIds?.tmdbId == ids.tmdbId && ids.tmdbId != null }) return@forEach
            if (current.any { it.externalIds?.traktId == ids.traktId && ids.traktId != null }) return@forEach

            // A null or blank path yields an empty string rather than a URL; posters use the w500
            // size and backdrops use w1280.
            val posterUrl = item.posterPath?.let { if (it.isNotBlank()) MovieService.buildImageUrl("w500", it) else "" } ?: ""
            val backdropUrl = item.backdropPath?.let { if (it.isNotBlank()) MovieService.buildImageUrl("w1280", it) else "" } ?: ""
            // Without a TMDB id the movie gets a random UUID, so later replacement by id only
            // finds it through that generated value; the landscape image prefers the backdrop and
            // falls back to the poster.
            val movie = Movie(
                id = ids.tmdbId ?: UUID.randomUUID().toString(),
                title = item.movie.title,
                overview = item.movie.overview ?: "",
                posterPath = posterUrl,
                backdropPath = backdropUrl,
                landscapePoster = backdropUrl.takeIf { it.isNotEmpty() } ?: posterUrl,
                logoPath = "",
                releaseDate = item.movie.released ?: "",
                rating = item.movie.rating?.toDouble() ?: 0.0,
                source = MovieSource.TRAKT,
                isMovie = item.isMovie,
                ids = ids,
                sourceList = "Discovery",
                genreIds = item.movie.genreIds.orEmpty().toImmutableList(),
                voteCount = item.movie.voteCount,
                popularity = item.movie.popularity
            )
            current.add(movie)
        }
        // Publishes one new list per batch, so collectors see a single update however many items
        // were added.
        _enrichedMovies.value = current.toList()
    }

    /**
     * Does nothing when no entry has this id, for example after a new aggregation has cleared the
     * list.
     */
    private fun replaceEnrichedMovie(movie: Movie) {
        val current = _enrichedMovies.value.toMutableList()
        val index = current.indexOfFirst { it.id == movie.id }
        if (index >= 0) {
            current[index] = movie
            _enrichedMovies.value = current
        }
    }

    /**
     * Looks up the TMDB id, or the movie's own id, with a "tv_" prefix removed, so "tv_1399" is
     * queried as "1399". Missing hydration data or any exception returns the input movie
     * unchanged, and an existing logo is kept when the fetched one is blank.
     */
    suspend private fun enrichMovieWithTMDB(movie: Movie): Movie? = withContext(AppDispatchers.IO) {
        val id = movie.externalIds?.tmdbId ?: movie.id
        val detailId = id.removePrefix("tv_")
        try {
            movieRepository.getHydrationData(detailId, movie.isMovie)
                ?.let { detail ->
                    detail.movie?.let { tmdbMovie ->
                        movie.copy(
                            title = tmdbMovie.title,
                            overview = tmdbMovie.overview,
                            posterPath = tmdbMovie.posterUrl,
                            backdropPath = tmdbMovie.backdropUrl,
                            landscapePoster = tmdbMovie.landscapePoster.takeIf { it.isNotBlank() } ?: tmdbMovie.backdropUrl,
                            logoPath = detail.logoUrl.ifBlank { movie.logoUrl },
                            releaseDate = tmdbMovie.releaseDate,
                            rating = tmdbMovie.rating
                        )
                    }
                } ?: movie
        } catch (e: Exception) {
            movie
        }
    }

    /**
     * Enriches one movie and writes the result back in place.
     */
    suspend private fun enrichMoviesBatchInitialMovie(
        movie: Movie
    ): Unit? {
        val enriched = enrichMovieWithTMDB(movie)
        return enriched?.let { replaceEnrichedMovie(it) }
    }

    /**
     * Example: start 10, count 5 and a list of 12 give endIndex 12, so only indices 10 and 11 are
     * considered. The filter keeps only movies that are missing at least one of poster, backdrop
     * or logo.
     */
    fun enrichMoviesLazyRange(visibleStartIndex: Int, visibleItemCount: Int) {
        try {
            val currentMovies = _enrichedMovies.value
            // Prevents subList from failing when the visible start lies past the current list end.
            if (visibleStartIndex >= currentMovies.size || visibleItemCount <= 0) return
            
            val endIndex = (visibleStartIndex + visibleItemCount).coerceAtMost(currentMovies.size)
            val visibleMovies = currentMovies.subList(visibleStartIndex, endIndex)
                .filterNot { !it.posterUrl.isNullOrEmpty() && !it.backdropUrl.isNullOrEmpty() && !it.logoUrl.isNullOrEmpty() }
            
            if (visibleMovies.isEmpty()) return
            
            // Queue hydration of the visible movies with high priority
            hydrationManager.hydrate(
                items = visibleMovies.map { m ->
                    val id = m.externalIds?.tmdbId ?: m.id
                    id.removePrefix("tv_") to m.isMovie
                },
                priority = TmdbHydrationManager.Priority.HIGH
            )
            
            // Trigger TMDB enrichment per visible movie (runs concurrently)
            visibleMovies.forEach { movie ->
                viewModelScope.launch {
                    val enriched = enrichMovieWithTMDB(movie)
                    if (enriched != null) {
                        replaceEnrichedMovie(enriched)
                    }
                }
            }
        } catch (e: Exception) {
            // Failures are logged and not rethrown, so a scroll callback never propagates an
            // exception.
            AppLogger.e(TAG, e.message ?: "Error")
        }
    }

    /**
     * Returns immediately while a run is flagged as active.
     */
    fun startAggregation(criterionType: String, criterionValue: String, contentType: String) {
        if (_isAggregating.value) return


        viewModelScope.launch {
                _isAggregating.value = true
                _aggregationError.value = null
                // Clears earlier results so the merge's duplicate check only compares against this
                // run's items.
                _enrichedMovies.value = emptyList()
            

            
            try {
                // Requests at most 1000 items for the given criterion and content type.
                traktService.contentManager.aggregateByCriterion(
                    criterionType = criterionType,
                    criterionValue = criterionValue,
                    limit = 1000,
                    contentType = contentType
                ).collect { progress ->
                    // Map items to raw Trakt models
                    val traktMovies = progress.items.mapNotNull { it.movie }
                    // Holds only the current step's movies, replaced on every emission, whereas
                    // enrichedMovies accumulates across steps.
                    _aggregatedTraktMovies.value = traktMovies

                    // Merge only when this progress step carries items
                    if (progress.items.isNotEmpty()) {
                        mergeAggregatedItems(progress.items)
                    }
                    
                }
            } catch (e: Exception) {
                // The stored message can be null even though an error occurred.
                _aggregationError.value = e.message
                AppLogger.e(TAG, e.message ?: "")
            } finally {
                // Resets the flag on success, failure or cancellation, so the next call can start
                // a new run.
                _isAggregating.value = false
            }
        }
    }
}
