package com.talvinex.hegemonlauncher.service.movieservice

import android.content.Context
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

/**
 * Loads movies from the TMDB discover endpoint, paging through genre-only results.
 */
class MoodDiscoverySource {
    private lateinit var context: Context
    private lateinit var movieService: MovieService
    private var TAG: String = MoodDiscoverySource::class.java.simpleName

    /**
     * Unlike MoodDiscoveryGenreSource, genres here are always joined with a comma.
     */
    data class Config(
        val moodGenres: List<Int>,
        val pageSize: Int = 20,
        val minVoteCount: Int = 0,
        val minVoteAverage: Float = 0f,
        val excludeGenres: String? = null,
        val includeLanguage: String? = null
    )

    /**
     * Keep one State per session. seenTmdbIds only grows, and genreOnlyPage advances once per
     * successful call.
     */
    data class State(
        val seenTmdbIds: MutableSet<Int> = mutableSetOf(),
        var genreOnlyPage: Int = 1
    )

    suspend fun loadNextPage(
        config: Config,
        state: State,
        limit: Int,
        watchedFilter: Set<String>
    ): List<Movie> = withContext(AppDispatchers.IO) {
        try {
            AppLogger.d(TAG, "Fetching genre-filtered popular movies, page=${state.genreOnlyPage}")
            // [28, 12] becomes "28,12". An empty list sends null instead of an empty string.
            val genres = if (config.moodGenres.isNotEmpty()) config.moodGenres.joinToString(",") else null
            val response = movieService.discoverPopularMovies(
                movieService.cachedSystemLanguage,
                voteCount = config.minVoteCount,
                voteAverage = config.minVoteAverage,
                genres = genres,
                excludeGenres = config.excludeGenres,
                originalLanguage = config.includeLanguage,
                page = state.genreOnlyPage
            )
            AppLogger.d(TAG, "Genre-only TMDB returned ${response.results.size} results")

            // Skip movies already shown in this session or already watched
            val movies = response.results.mapNotNull { tmdbMovie ->
                val tmdbId = tmdbMovie.id
                // Ids are compared as strings against watchedFilter. Marking an id seen inside the
                // loop also drops repeats within the same page.
                if (state.seenTmdbIds.contains(tmdbId) || watchedFilter.contains(tmdbId.toString())) return@mapNotNull null
                state.seenTmdbIds.add(tmdbId)
                Movie(
                    id = tmdbId.toString(),
                    title = tmdbMovie.title ?: tmdbMovie.name ?: "",
                    overview = tmdbMovie.overview ?: "",
                    posterPath = tmdbMovie.posterPath?.let { MovieService.resolveImageUrl(it, "w500") } ?: "",
                    backdropPath = tmdbMovie.backdropPath?.let { MovieService.resolveImageUrl(it, "w1280") } ?: "",
                    landscapePoster = tmdbMovie.backdropPath?.let { MovieService.resolveImageUrl(it, "w500") } ?: "",
                    releaseDate = tmdbMovie.releaseDate ?: "",
                    rating = tmdbMovie.voteAverage ?: 0.0,
                    source = MovieSource.TMDB
                )
            }

            // Movies past limit are already in seenTmdbIds, so later calls never return them.
            val result = movies.take(limit)
            // This increments even when every result was filtered out, so the next call moves on.
            state.genreOnlyPage++
            if (response.totalPages <= response.page) {
                // This is only logged, and the page counter still moves past the last page.
                AppLogger.d(TAG, "Reached end of TMDB results, stopping pagination")
            }
            result
        } catch (e: Exception) {
            // Failures return an empty list and leave genreOnlyPage unchanged, so the next call
            // retries that page.
            AppLogger.e(TAG, "Error loading genre-filtered movies: ${e.message}")
            emptyList()
        }
    }
}
