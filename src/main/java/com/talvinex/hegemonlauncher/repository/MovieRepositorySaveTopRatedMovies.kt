/*
 * Stores top-rated movies under the key getTopRatedMoviesCached reads, dropping null entries first
 * and passing replace = true.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun MovieRepository.saveTopRatedMovies(topRated: List<Movie?>) {
    cacheManager.saveListCanonical(
        key = "top_rated_movies",
        type = "MOVIE",
        movies = topRated.filterNotNull(),
        replace = true
    )
}
