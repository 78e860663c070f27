/*
 * Marks one movie as watched on Trakt by its TMDB id. It returns false when there is no access
 * token or when anything throws.
 */
package com.talvinex.hegemonlauncher.service.traktservice

suspend fun syncMovieWatchedToTrakt(traktSyncManager: TraktSyncManager, tmdbId: Int): Boolean {
    try {
        val accessToken = traktSyncManager.getAccessToken() ?: return false
        val request = SyncHistoryRequest(movies = listOf(SyncHistoryMovie(TraktIds(tmdb = tmdbId))))
        val response = traktSyncManager.traktApi.addToHistory("Bearer $accessToken", request)
        // Success means an HTTP status from 200 to 299. The response body is never read.
        return response.raw().isSuccessful
    } catch (e: Exception) {
        return false
    }
}
