package com.talvinex.hegemonlauncher.sync

/** Get Simkl watched movies. */
suspend fun UnifiedSyncBridge.simklMovies() = simklProvider.getWatchedMovies()
