/*
 * Saves spotlight movies through the repository's cache manager, then logs a debug line with their
 * count. A save that throws ends the call before anything is logged.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun saveMovies(
    model: SpotlightViewModel,
    movies: List<Movie>,
) {
    val cacheManager =
        model.movieRepository.cacheManager
    cacheManager.saveSpotlightMovies(movies)
    AppLogger.d("SpotlightViewModel") {
        "[State] saveSpotlightMovies ok count=${movies.size}"
    }
}
