/*
 * Follows the same steps as the trending fill, but for upcoming ids under the upcoming_movies key.
 * posterPath and overview are not passed, so they take the Movie constructor defaults. Failures
 * are only logged.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun MovieRepository.populateUpcomingToSlm(limit: Int) {
    try {
        val ids = movieService.getUpcomingMovieIds(limit)
        if (ids.isEmpty()) {
            return
        }
        val baseMovies = ids.map { id ->
            Movie(
                id = id,
                title = "",
                releaseDate = "",
                rating = 0.0,
                source = MovieSource.TMDB,
            )
        }
        // Caps the result at limit. For example, 12 ids with limit 10 keeps the first 10.
        val finalList = if (baseMovies.size > limit) baseMovies.take(limit) else baseMovies

        cacheManager.saveListCanonical(
            key = "upcoming_movies",
            type = "MOVIE",
            movies = finalList,
        )
    } catch (e: Exception) {
        AppLogger.w("Failed to populate upcoming movies: ${e.message}")
    }
}
