package com.talvinex.hegemonlauncher.sync

/** Get Trakt watched movies. */
suspend fun UnifiedSyncBridge.traktMovies() = traktProvider.getWatchedMovies()
