/*
 * Removes a show from the Trakt watchlist by TMDB ID; a missing token, a failed response or any
 * exception gives false, and a non-numeric ID sends tmdb as null.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun TraktSyncManager.removeShowFromWatchlistBody(showTmdbId: String): Boolean = try {
    val token = getAccessToken() ?: return false
    traktApi.removeFromWatchlist("Bearer $token", SyncWatchlistRequest(shows = listOf(SyncWatchlistItem(ids = TraktIds(tmdb = showTmdbId.toIntOrNull())))))
        .isSuccessful
} catch (e: Exception) { AppLogger.e(tag, e) { "Error removing show from watchlist" }; false }
