/*
 * Reads spotlight movies from the repository's cache manager, yielding null on any exception.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.Movie

/**
 * Load movies from the persistent cache
 */
private suspend fun SpotlightViewModel.loadPersistedSpotlight(): List<Movie>? =
    try {
        // Getting the manager is inside the try, so its failure also yields null.
        val movieCacheManager = movieRepository.getMovieCacheManager()
        movieCacheManager.getSpotlightMovies()
    } catch (e: Exception) {
        null
    }
