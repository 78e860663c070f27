/*
 * Adds a movie or show to the Trakt watchlist, stripping a "tv_" prefix from show ids, and returns
 * whether the API call succeeded; a missing token or an exception gives false.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Add to watchlist
 */
suspend fun addToWatchlistCoroutine(manager: TraktSyncManager, type: String, id: String): Boolean {
    return try {
        val accessToken = manager.getAccessToken() ?: return false

        // Only show ids lose the prefix, so "tv_1399" becomes "1399"; a movie id keeps any prefix,
        // and toIntOrNull then sends a null tmdb id.
        val cleanId = if (type == "show") id.removePrefix("tv_") else id

        // The list for the other type is sent empty rather than omitted, and an unknown type sends
        // both lists empty.
        val request = SyncWatchlistRequest(
            movies = if (type == "movie") listOf(SyncWatchlistItem(ids = TraktIds(tmdb = cleanId.toIntOrNull()))) else emptyList(),
            shows = if (type == "show") listOf(SyncWatchlistItem(ids = TraktIds(tmdb = cleanId.toIntOrNull()))) else emptyList()
        )

        val response = manager.traktApi.addToWatchlist(
            authorization = "Bearer $accessToken",
            request = request
        )

        manager.TAG
        if (response.isSuccessful) {
            val body = response.body()
            manager.TAG
            body?.added
            body?.added
        }
        response.isSuccessful
    } catch (e: Exception) {
        AppLogger.e(manager.TAG, e.message ?: "", e)
        false
    }
}
