package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Marks a movie/show as watched in Trakt.
 */
internal suspend fun TraktSyncManager.syncWatchedToTrakt(tmdbId: Int, isMovie: Boolean): Boolean {
    return try {
        val success = if (isMovie) {
            traktService.syncManager.watchStatus(tmdbId.toString(), "movie")
        } else {
            traktService.syncManager.watchStatus(tmdbId.toString(), "show")
        }

        // Sync state is invalidated only when Trakt reports success; a false result leaves it
        // untouched.
        if (success) invalidateSyncState()
        success
    } catch (e: Exception) {
        AppLogger.logError(TAG, "Failed to sync watched to Trakt: ${e.message}")
        // Any exception is logged and returned as false instead of propagating.
        false
    }
}
