/*
 * Keeps the movies whose full-detail runtime lies in an inclusive range, fetching details one
 * movie at a time from the repository's cache manager. A failure for one movie is logged and drops
 * that movie, and the loop goes on.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

private suspend fun DiscoverViewModel.filterMoviesByRuntime(filteredMovies: List<Movie>, fromRuntime: Int, toRuntime: Int): List<Movie> {
    val result = ArrayList<Movie>()
    for (movie in filteredMovies) {
        try {
            val tmdbMovies = movieRepository.getMovieCacheManager()
            val movieDetail = tmdbMovies.getMovieDetailFull(movie.id)
            // A null detail counts as runtime 0, so it passes only when fromRuntime is 0 or less.
            val runtime = if (movieDetail != null) movieDetail.runtime else 0
            // Both bounds are inclusive: the range 90 to 120 keeps runtimes of 90 and 120.
            if (runtime >= fromRuntime && runtime <= toRuntime) {
                AppLogger.d(logTag, "Runtime match: ${movie.id}")
                result.add(movie)
            }
        } catch (e: Exception) {
            AppLogger.e(logTag, "Runtime check failed for ${movie.id}: ${e.message}")
        }
    }
    return result
}
