/*
 * Adds one show to the user's Trakt watchlist by TMDB id and returns whether the call succeeded; a
 * missing token or any exception gives false.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger

 suspend fun addShowToWatchlistCoroutine(
    manager: TraktSyncManager,
    showTmdbId: String
): Boolean {
    return try {
        val accessToken = manager.getAccessToken() ?: return false
        // A non-numeric id such as "abc" is not rejected here; toIntOrNull sends it as a null tmdb
        // id.
        val request = SyncWatchlistRequest(
            shows = listOf(SyncWatchlistItem(
                ids = TraktIds(tmdb = showTmdbId.toIntOrNull())
            ))
        )

        val response = manager.traktApi.addToWatchlist(
            authorization = "Bearer $accessToken",
            request = request
        )

        response.isSuccessful
    } catch (e: Exception) {
        AppLogger.e(manager.TAG, e.message ?: "", e)
        false
    }
}
