/*
 * Suspends on the bridge's traktProvider.getWatchedMovies() and returns its result unchanged.
 */
package com.talvinex.hegemonlauncher.sync

internal suspend fun UnifiedSyncBridge.traktMoviesDeferred() = traktProvider.getWatchedMovies()
