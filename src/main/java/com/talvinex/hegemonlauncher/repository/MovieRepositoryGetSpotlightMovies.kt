/*
 * Serves spotlight movies from the cache and calls fetchAndCacheMovies only when the cache gives
 * null; a cached empty list is returned as is.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun MovieRepository.getSpotlightMovies(): List<Movie> {
    cacheManager.getSpotlightMovies()?.let { return it }
    return fetchAndCacheMovies()
}
