/*
 * Saves the trending movie ids under the trending_movies cache key as placeholder Movie entries.
 * Their text fields are empty and their rating is 0.0. Any exception is logged as a warning and
 * not rethrown.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun MovieRepository.populateTrendingToSlm(limit: Int) {
    try {
        val ids = movieService.getTrendingMovieIds(limit)
        // When there are no ids, this returns before the save, so the existing cache entry is left
        // as it is.
        if (ids.isEmpty()) {
            return
        }
        val baseMovies = ids.map { id ->
            Movie(
                id = id,
                title = "",
                posterPath = "",
                overview = "",
                releaseDate = "",
                rating = 0.0,
                source = MovieSource.TMDB
            )
        }
        // Trims the list if the service returns more ids than asked for. For example, 25 ids with
        // limit 20 keeps the first 20.
        val finalList = if (baseMovies.size > limit) baseMovies.take(limit) else baseMovies

        cacheManager.saveListCanonical(
            key = "trending_movies",
            type = "MOVIE",
            movies = finalList
        )
    } catch (e: Exception) {
        AppLogger.w("Failed to populate trending movies: ${e.message}")
    }
}
