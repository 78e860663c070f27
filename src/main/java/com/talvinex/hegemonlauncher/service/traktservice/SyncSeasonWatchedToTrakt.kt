/*
 * Adds one season of a show to the Trakt watch history by calling addToHistory. It builds the same
 * request as the season removal. A missing token, a bad id or any exception yields false.
 */
package com.talvinex.hegemonlauncher.service.traktservice

suspend fun syncSeasonWatchedToTrakt(
    seasonNumber: Int,
    traktSyncManager: TraktSyncManager,
    showID: String
): Boolean {
    try {
        val accessToken = traktSyncManager.getAccessToken() ?: return false
        // "1399" parses to 1399, while a blank or non-numeric id returns false without calling the
        // API.
        val tmdbId =  showID.toIntOrNull() ?: return false
        val showData = SyncHistoryShow(
            ids = TraktIds(tmdb = tmdbId),
            seasons = listOf(SyncHistorySeason(number = seasonNumber))
        )

        val request = SyncHistoryRequest(
            shows = listOf(showData)
        )

        val response = traktSyncManager.traktApi.addToHistory("Bearer $accessToken", request)
        return response.raw().isSuccessful
    } catch (e: Exception) {
        return false
    }
}
