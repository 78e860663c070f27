/*
 * Fetches up to limit now-playing movie IDs from movieService, wraps each in a placeholder Movie
 * with an empty title and poster and a 0.0 rating, and passes the list to
 * cacheManager.saveNowPlayingMovies. Any exception is logged and swallowed, so callers never see a
 * failure.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun MovieRepository.populateNowPlayingToSlm(limit: Int) {
    try {
        AppLogger.d("MovieRepo: Populating Now Playing into SLM (limit=$limit)")
        val ids = movieService.getNowPlayingMovieIds(limit)
        AppLogger.d("MovieRepo: Now Playing IDs fetched: ${ids.size} (limit=$limit)")
        // With no IDs, the function returns before the cache is written.
        if (ids.isEmpty()) return

        val mapped = ids.map { id ->
            Movie(
                id = id,
                title = "",
                posterPath = "",
                rating = 0.0,
                isMovie = true
            )
        }
        // This caps the list if the service returns more than asked: with limit=20 and 25 IDs,
        // only the first 20 are saved.
        val movies = if (mapped.size > limit) mapped.take(limit) else mapped

        AppLogger.d("MovieRepo: Now Playing IDs mapped: mapped=${movies.size} of ${mapped.size}")
        cacheManager.saveNowPlayingMovies(movies)
        AppLogger.d("MovieRepo: Now Playing saved to SLM")
    } catch (e: Exception) {
        AppLogger.e("MovieRepo: Failed to populate Now Playing into SLM: ${e.message}")
    }
}
