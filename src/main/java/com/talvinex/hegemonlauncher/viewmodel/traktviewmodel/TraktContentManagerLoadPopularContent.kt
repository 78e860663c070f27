/*
 * Fetches popular Trakt movies with getPopularMovies(20, 1) and publishes them to _popularMovies,
 * dropping any that toMovie turns into null. An exception is only logged, and the earlier value
 * stays.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * [TraktContentManager.loadPopularContent] の拡張関数.
 */
suspend fun TraktContentManager.loadPopularContent() {
    try {
        val popularMovies = traktService.contentManager.getPopularMovies(20, 1)
        _popularMovies.value = popularMovies.mapNotNull { it.toMovie() }
    } catch (e: Exception) {
        AppLogger.e("/LOAD_LIST_LOG", "[$TAG] Failed to load popular content: ${e.message}")
    }
}
