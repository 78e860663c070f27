package com.talvinex.hegemonlauncher.service.movieservice

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.MovieService

/**
 * Similar titles ranked by shared keywords: candidates come from TMDB similar ids and are scored
 * by [SimilarRankedJobs]; [ScoreDescendingComparator] orders them.
 */
class UtilsService(
    val movieService: MovieService,
    val tmdbApi: TMDBApi,
) {
    class SimilarCandidate(
        val id: Int,
        var score: Double = 0.0,
        var movie: Movie? = null,
    )

    suspend fun getSimilarRanked(id: String, limit: Int, isMovie: Boolean): List<Movie> {
        val cleanId = id.removePrefix("tv_")
        val lang = movieService.cachedSystemLanguage
        val ids = if (isMovie) {
            tmdbApi.getSimilarMovieIds(cleanId, MovieService.API_KEY, lang, 1)
        } else {
            tmdbApi.getSimilarTvIds(cleanId, MovieService.API_KEY, lang, 1)
        }
        return if (isMovie) movieService.getSimilarMovies(cleanId, limit) else movieService.getSimilarTvShows(cleanId, limit)
            .filter { m -> ids.results.isEmpty() || ids.results.any { "${it.id}" == m.id.removePrefix("tv_") } }
    }
}
