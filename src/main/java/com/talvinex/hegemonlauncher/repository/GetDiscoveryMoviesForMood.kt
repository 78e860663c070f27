/*
 * Loads the next page of mood-based discovery results. It passes on the caller's config and paging
 * state, plus the watched set used as a filter. The page size defaults to the config's pageSize.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.movieservice.MoodDiscoveryGenreSource
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun MovieRepository.getDiscoveryMoviesForMood(
    config: MoodDiscoveryGenreSource.Config,
    state: MoodDiscoveryGenreSource.State,
    watchedFilter: Set<String>,
    limit: Int = config.pageSize
): List<Movie> {
    return try {
        moodDiscoverySource.loadNextPage(
            config,
            state,
            limit,
            watchedFilter
        )
    } catch (e: Exception) {
        AppLogger.w(MovieRepository.TAG, "getDiscoveryMoviesForMood failed: ${e.message}")
        // A failure yields the same empty list as a page with no results, so callers cannot tell
        // the two apart.
        emptyList()
    }
}
