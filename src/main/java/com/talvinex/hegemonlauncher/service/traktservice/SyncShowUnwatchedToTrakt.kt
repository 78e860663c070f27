/*
 * Removes a whole show from the Trakt watch history by its TMDB id. False means there was no
 * token, something threw, or the response status was outside 2xx.
 */
package com.talvinex.hegemonlauncher.service.traktservice

suspend fun syncShowUnwatchedToTrakt(traktSyncManager: TraktSyncManager, tmdbId: Int):Boolean {
    try {
        // The token is checked before the request is built, so without a token no request is sent.
        val accessToken = traktSyncManager.getAccessToken() ?: return false
        // 创建正确的数据结构，表示删除整个剧集（所有季集）
        val showData = SyncHistoryShow(
            ids = TraktIds(tmdb = tmdbId)
        )

        val request = SyncHistoryRequest(
            shows = listOf(showData)
        )

        // 调用 Trakt API 删除历史
        val response = traktSyncManager.traktApi.removeHistory("Bearer $accessToken", request)
        return response.raw().isSuccessful
    }catch (e: Exception) {
        return false
    }
}
