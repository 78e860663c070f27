/*
 * Marks an entire show as watched on Trakt by its TMDB id. It sends a show entry that lists no
 * seasons.
 */
package com.talvinex.hegemonlauncher.service.traktservice

suspend fun syncShowWatchedToTrakt(traktSyncManager: TraktSyncManager, tmdbId: Int): Boolean {
    try {
        val accessToken = traktSyncManager.getAccessToken() ?: return false

        // 使用 tmdbId 构建 TraktIds
        val ids = TraktIds(tmdb = tmdbId)

        // 创建正确的数据结构
        val showData = SyncHistoryShow(
            ids = ids
        )

        val request = SyncHistoryRequest(
            shows = listOf(showData)
        )

        // The token goes in a Bearer authorization header, and any exception from the call is
        // caught and becomes false.
        val response = traktSyncManager.traktApi.addToHistory("Bearer $accessToken", request)
        return response.raw().isSuccessful
    } catch (e: Exception) {
        return false
    }
}
