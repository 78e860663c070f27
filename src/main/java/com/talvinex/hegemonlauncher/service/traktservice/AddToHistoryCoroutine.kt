/*
 * Marks a single movie or show as watched on Trakt by TMDB id and returns true only when the API
 * responds successfully; a missing token, a non-numeric id, an unknown type or an exception gives
 * false.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger

 suspend fun addToHistoryCoroutine(
    manager: TraktSyncManager,
    id: String,
    type: String
): Boolean {
    return try {
        val accessToken = manager.getAccessToken() ?: return false
        val tmdbId = id.toIntOrNull() ?: return false

        // The type must be exactly "movie" or "show"; any other value, such as "episode", returns
        // before any network call.
        val request = if (type == "movie") {
            SyncHistoryRequest(
                movies = listOf(SyncHistoryMovie(ids = TraktIds(tmdb = tmdbId)))
            )
        } else if (type == "show") {
            SyncHistoryRequest(
                shows = listOf(SyncHistoryShow(ids = TraktIds(tmdb = tmdbId)))
            )
        } else {
             return false
        }

        val response = manager.traktApi.addToHistory(
            authorization = "Bearer $accessToken",
            request = request
        )

        response.isSuccessful
    } catch (e: Exception) {
        AppLogger.e(manager.TAG, e.message ?: "", e)
        false
    }
}
