/*
 * Removes one season of a show from the Trakt watch history. The show is identified by its TMDB
 * id, given as a string. The result is true only for a successful HTTP response.
 */
package com.talvinex.hegemonlauncher.service.traktservice

suspend fun syncSeasonUnwatchedToTrakt(
    seasonNumber: Int,
    traktSyncManager: TraktSyncManager,
    showID: String
): Boolean {
    try {
        val accessToken = traktSyncManager.getAccessToken() ?: return false
        // A non-numeric showID such as "abc" makes toIntOrNull return null, so the call returns
        // false before any request is sent.
        val tmdbId = showID.toIntOrNull() ?: return false
        // 创建剧集数据
        val showData = SyncHistoryShow(
            ids = TraktIds(tmdb = tmdbId),
            seasons = listOf(SyncHistorySeason(number = seasonNumber))
        )
        val request = SyncHistoryRequest(shows = listOf(showData))
        val response = traktSyncManager.traktApi.removeHistory("Bearer $accessToken", request)
        return response.raw().isSuccessful
    } catch (e: Exception) {
        return false
    }
}
