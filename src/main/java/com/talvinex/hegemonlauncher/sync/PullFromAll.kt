/*
 * Fetches watched movies, watched shows and in-progress items at the same time, then bundles the
 * three results into one PullAllResult. Each fetch runs as an async child of the caller's scope.
 */
package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.pullFromAll(
    bridge: UnifiedSyncBridge
): UnifiedSyncBridge.PullAllResult {
    AppLogger.d("UnifiedSyncBridge", "pullFromAll: fetching from all providers")

    val moviesDeferred  = async { fetchWatchedMoviesDeferred(bridge) }
    val showsDeferred   = async { fetchWatchedShowsDeferred(bridge) }
    val progressDeferred = async { fetchInProgressDeferred(bridge) }

    // All three fetches start before the first await, so they overlap. The await order only
    // decides which result is read first.
    val moviesResult = moviesDeferred.await()
    val showsResult = showsDeferred.await()
    val progressResult = progressDeferred.await()

    AppLogger.d("UnifiedSyncBridge", "pullFromAll results:")
    // When dataOrNull() returns null, the count is logged as 0 items.
    AppLogger.d("UnifiedSyncBridge", "  watchedMovies:  ${moviesResult.dataOrNull()?.size ?: 0} items")
    AppLogger.d("UnifiedSyncBridge", "  watchedShows:   ${showsResult.dataOrNull()?.size ?: 0} items")
    AppLogger.d("UnifiedSyncBridge", "  inProgress:     ${progressResult.dataOrNull()?.size ?: 0} items")

    return UnifiedSyncBridge.PullAllResult(moviesResult, showsResult, progressResult)
}
