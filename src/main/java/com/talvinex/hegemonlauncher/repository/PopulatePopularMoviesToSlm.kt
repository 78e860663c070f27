/*
 * Loads up to limit popular movie IDs, wraps each in a placeholder Movie with no title, poster or
 * rating, and saves them as the "popular_movies" list of type "MOVIE". Exceptions are logged and
 * not rethrown.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun MovieRepository.populatePopularMoviesToSlm(page: Int, limit: Int) {
    try {
        val ids = movieService.getPopularMovieIds(limit)
        if (ids.isEmpty()) return
        // The trailing let keeps at most limit items: 12 IDs with limit=10 leave the first 10, in
        // the service's order.
        val items = ids.map { id ->
            Movie(
                id = id,
                title = "",
                posterPath = "",
                rating = 0.0,
                isMovie = true
            )
        }.let { if (it.size > limit) it.take(limit) else it }
        cacheManager.saveListCanonical("popular_movies", "MOVIE", items, true)
    } catch (e: Exception) {
        AppLogger.e("MovieRepo: Failed to populate Popular Movies into SLM: ${e.message}")
    }
}
