/*
 * Sends movies and shows to Trakt history in a single request and returns how many entries Trakt
 * reports as added; empty input, a missing token, an unsuccessful response or an exception gives
 * 0.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger

 suspend fun addToHistoryBulkCoroutine(
    manager: TraktSyncManager,
    movieTmdbIds: List<Int>,
    showTmdbIds: List<Int>
): Int {
    if (movieTmdbIds.isEmpty() && showTmdbIds.isEmpty()) return 0

    return try {
        val accessToken = manager.getAccessToken() ?: return 0

        // takeIf turns an empty list into null, so a movies-only call sends no shows list at all.
        val movies = movieTmdbIds.map { id ->
            SyncHistoryMovie(ids = TraktIds(tmdb = id))
        }.takeIf { it.isNotEmpty() }

        val shows = showTmdbIds.map { id ->
            SyncHistoryShow(ids = TraktIds(tmdb = id))
        }.takeIf { it.isNotEmpty() }

        val request = SyncHistoryRequest(
            movies = movies,
            shows = shows
        )

        val response = manager.traktApi.addToHistory(
            authorization = "Bearer $accessToken",
            request = request
        )

        if (response.isSuccessful) {
            // The count sums added movies and episodes, so 2 movies and 10 episodes give 12; a
            // missing body counts as 0.
            val body = response.body()
            (body?.added?.movies ?: 0) + (body?.added?.episodes ?: 0)
        } else {
            manager.TAG
             0
        }
    } catch (e: Exception) {
        AppLogger.e(manager.TAG, e.message ?: "", e)
        0
    }
}
