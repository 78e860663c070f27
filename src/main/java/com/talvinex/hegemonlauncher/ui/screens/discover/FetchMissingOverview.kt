/*
 * Asks the movie repository for a fallback overview using the movie's title, its current overview
 * and the current content type, which defaults to "movie" when no criteria are set. A result that
 * differs from the current overview is written into the view model's cache, keyed by title.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun fetchMissingOverview(movie: Movie, model: DiscoverViewModel) {
    try {
        val fallbackOverview = model.movieRepository.fetchFallbackOverviewIfNeeded(
            movie.title,
            movie.overview,
            model.currentCriteria?.contentType?.apiValue ?: "movie"
        )
        // A null result, or text equal to the current overview, leaves the cache untouched.
        if (fallbackOverview != null && fallbackOverview != movie.overview) {
            // Update the movie in the cache
            model.updateMovieInCache(movie.title, fallbackOverview)
            AppLogger.log(model.logTag(), "Found fallback overview for ${movie.title}: ${
                fallbackOverview.take(30)
            }")
        }
    } catch (e: Exception) {
        // Overview lookup failures are ignored
    }
}
