package com.talvinex.hegemonlauncher.service.movieservice

import android.content.Context
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

/**
 * Loads movies from the TMDB discover endpoint, filtered by the mood's genres joined with
 * the configured operator.
 */
class MoodDiscoveryGenreSource(
    private val context: Context,
    private val movieService: MovieService
) {
    private val TAG = "MoodDiscoveryGenreSource"

    /**
     * moodGenres are joined with withGenresOperator into one with_genres value. For example, [28,
     * 12] joined with "|" gives "28|12".
     */
    data class Config(
        val moodGenres: List<Int>,
        val pageSize: Int = 20,
        val minVoteCount: Int = 0,
        val minVoteAverage: Float = 0f,
        val excludeGenres: String? = null,
        val includeLanguage: String? = null,
        val withGenresOperator: String
    )

    /**
     * The caller keeps one State across calls. seenTmdbIds only grows, and genreOnlyPage starts at
     * 1 and advances once per successful call.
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

            // An empty genre list sends null instead of an empty string.
            val genres = if (config.moodGenres.isNotEmpty()) {
                config.moodGenres.joinToString(config.withGenresOperator)
            } else null

            AppLogger.d(
                TAG,
                "Genre filter -> with_genres=$genres, minVoteCount=${config.minVoteCount}, " +
                    "minVoteAverage=${config.minVoteAverage}, excludeGenres=${config.excludeGenres}, " +
                    "page=${state.genreOnlyPage}"
            )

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
                // watchedFilter holds ids as strings, hence toString. An id is marked seen only
                // after passing both checks, so repeats within one page are dropped too.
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

            // Every kept movie is already in seenTmdbIds, so those cut off by limit are never
            // returned by later calls either.
            val result = movies.take(limit)
            // This advances even when the page yielded nothing, so the next call moves on instead
            // of repeating the page.
            state.genreOnlyPage++

            if (response.totalPages <= response.page) {
                // This is only logged, and genreOnlyPage has already moved past the last page.
                AppLogger.d(TAG, "Reached end of TMDB results, stopping pagination")
            }

            result
        } catch (e: Exception) {
            // Any failure returns an empty list without advancing genreOnlyPage, so the next call
            // asks for the same page again.
            AppLogger.e(TAG, "Error loading genre-filtered movies: ${e.message}")
            emptyList()
        }
    }
}
