/*
 * Looks up extra ratings for a title by its IMDb id and, when any come back, copies them onto both
 * the movie and its detail and caches that detail. Any other outcome yields null.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.CancellationException
import kotlinx.collections.immutable.toImmutableList

internal suspend fun MovieRepository.fetchOmdbRatingsAndCache(
    movie: Movie,
    imdbId: String,
    detail: MovieDetail
): MovieDetail? {
    try {
        val result = omdbHelper.extractOMDB(imdbId, movie.title, movie.year, movie.isTvShow, true)
        val ratings = result.ratings
        // Null or empty ratings return early without touching the cache, so the stored detail
        // stays as it was.
        if (ratings.isNullOrEmpty()) return null

        val updatedMovie = movie.copy(additionalRatings = ratings.toImmutableList())
        // The ratings go on both the nested movie and the detail, so either read path sees them.
        val updatedDetail = detail.copy(movie = updatedMovie, additionalRatings = ratings)

        cacheManager.saveMovieDetail(updatedDetail)
        return updatedDetail
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of being logged and swallowed as a
        // failure.
        throw e
    } catch (e: Exception) {
        AppLogger.e(MovieRepository.TAG, "fetchOmdbRatings failed for imdb=$imdbId: ${e.message}")
        return null
    }
}
