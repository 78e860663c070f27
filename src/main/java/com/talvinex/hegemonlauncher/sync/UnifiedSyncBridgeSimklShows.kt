package com.talvinex.hegemonlauncher.sync

/** Get Simkl watched shows. */
suspend fun UnifiedSyncBridge.simklShows() = simklProvider.getWatchedShows()
