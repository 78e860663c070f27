/*
 * Publishes Trakt's trending movies to _trendingMovies, skipping entries whose movie is null or
 * that toMovie turns into null. An exception is only logged, and the earlier value stays.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * [TraktContentManager.loadTrendingContent] の拡張関数.
 */
suspend fun TraktContentManager.loadTrendingContent() {
    try {
        val trendingMovies = traktService.contentManager.getTrendingMovies()
            .mapNotNull { it.movie?.toMovie() }
        _trendingMovies.value = trendingMovies
    } catch (e: Exception) {
        AppLogger.e("/LOAD_LIST_LOG", "[$TAG] Failed to load trending content: ${e.message}")
    }
}
