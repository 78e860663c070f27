/*
 * Marks the given tmdbId as watched on Trakt through traktService.syncManager, choosing the movie
 * or show call by isMovie, and clears cached sync state only after a reported success.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.service.traktservice.syncMovieWatchedToTrakt
import com.talvinex.hegemonlauncher.service.traktservice.syncShowWatchedToTrakt

/**
 * Marks a movie/show as watched in Trakt.
 */
internal suspend fun TraktSyncManager.syncWatchedToTrakt(tmdbId: Int, isMovie: Boolean): Boolean {
    return try {
        val success = if (isMovie) {
            syncMovieWatchedToTrakt(traktService.syncManager, tmdbId)
        } else {
            syncShowWatchedToTrakt(traktService.syncManager, tmdbId)
        }

        // Cached sync state is invalidated only on success, so a false result leaves it untouched.
        if (success) invalidateSyncState()
        success
    } catch (e: Exception) {
        // Any exception is logged and turned into false, so callers always get a Boolean instead
        // of a thrown error.
        AppLogger.logError(TAG, "Failed to sync watched to Trakt: ${e.message}")
        false
    }
}
