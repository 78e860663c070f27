package com.talvinex.hegemonlauncher.sync

/**
 * Returns whatever the bridge's traktProvider reports as watched movies.
 */
suspend fun traktWatchedMovies(
    bridge: UnifiedSyncBridge
) = bridge.traktProvider.getWatchedMovies()
