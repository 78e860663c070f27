package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Collects [com.talvinex.hegemonlauncher.cache.MovieCacheManager.movieUpdates] with a
 * [ContentRowRefresher]; any failure is logged.
 */
private suspend fun ContentRowViewModel.observeMovieUpdates() {
    try {
        // Collection runs until the flow ends; an exception from the flow or the refresher stops
        // it permanently.
        movieCacheManager.movieUpdates.collect(ContentRowRefresher(this))
    } catch (e: Exception) {
        AppLogger.e(TAG, e.message)
    }
}
