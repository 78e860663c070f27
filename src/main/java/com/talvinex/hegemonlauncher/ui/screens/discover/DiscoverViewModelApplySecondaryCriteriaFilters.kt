package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

private suspend fun DiscoverViewModel.filterMoviesByRuntime(filteredMovies: List<Movie>, fromRuntime: Int, toRuntime: Int): List<Movie> {
    val result = ArrayList<Movie>()
    for (movie in filteredMovies) {
        try {
            val tmdbMovies = movieRepository.getMovieCacheManager()
            val movieDetail = tmdbMovies.getMovieDetailFull(movie.getId())
            // A missing detail counts as runtime 0, so it passes only if fromRuntime is 0 or
            // below.
            val runtime = if (movieDetail != null) movieDetail.getRuntime() else 0
            if (runtime >= fromRuntime && runtime <= toRuntime) {
                AppLogger.d(logTag, "Runtime match: ${movie.getId()}")
                result.add(movie)
            }
        } catch (e: Exception) {
            AppLogger.e(logTag, "Runtime check failed for ${movie.getId()}: ${e.message}")
        }
    }
    return result
}
