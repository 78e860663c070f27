/*
 * Removes a movie or show from the Trakt watchlist by TMDB ID, logs the status code and the
 * deleted counts, and returns whether the response succeeded; a missing token or an exception
 * gives false.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun TraktSyncManager.removeFromWatchlistBody(type: String, id: String): Boolean = try {
    val token = getAccessToken() ?: return false
    // The tv_ prefix only reaches the log: shows parse the bare id, and for movies effectiveId
    // equals id.
    val effectiveId = if (type == "show") "tv_$id" else id
    val moviesList = if (type == "movie") listOf(SyncWatchlistItem(ids = TraktIds(tmdb = effectiveId.toIntOrNull()))) else emptyList()
    val showsList = if (type == "show") listOf(SyncWatchlistItem(ids = TraktIds(tmdb = id.toIntOrNull()))) else emptyList()
    val response = traktApi.removeFromWatchlist("Bearer $token", SyncWatchlistRequest(movies = moviesList, shows = showsList))
    AppLogger.d(tag) { "remove watchlist $effectiveId (code: ${response.code()})" }
    if (response.isSuccessful) {
        val body = response.body()
        AppLogger.d(tag) { "remove watchlist: deleted=${body?.deleted}" }
    }
    response.isSuccessful
} catch (e: Exception) { AppLogger.e(tag, e) { "Error removing from watchlist" }; false }
