/*
 * Saves the popular-movie list to the cache under "popular_movies", replacing any earlier entry.
 * It then runs enrichment on the same list and reads the list back to log a size check.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun MovieRepository.cachePopularMovies(moviesWithSource: List<Movie>) {
    try {
        AppLogger.d("Caching ${moviesWithSource.size} popular movies")
        cacheManager.saveListCanonical(key = "popular_movies", type = "MOVIE", movies = moviesWithSource, replace = true)
        AppLogger.d("Saved ${moviesWithSource.size} popular movies to cache")
        // A failure in enrichment is caught here so the read-back check still runs. Any other
        // failure is logged as an error and swallowed, so callers never see an exception.
        try { enrichAndPersistMovies(moviesWithSource) } catch (e: Exception) { AppLogger.w("Background enrichment failed: ${e.message}") }
        val cached = cacheManager.getMovieListFromSlm("popular_movies")
        AppLogger.d("Cache verification: ${cached?.size} popular movies stored")
        if (cached != null && cached.size != moviesWithSource.size) {
            AppLogger.w("Cache size mismatch: expected ${moviesWithSource.size}, got ${cached.size}")
        }
    } catch (e: Exception) {
        AppLogger.e("Failed to cache popular movies: ${e.message}")
    }
}
