/*
 * Removes a movie, or any type other than "movie" as a show, from Trakt history by Trakt ID; a
 * missing token, a failed response or an exception gives false.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun TraktSyncManager.removeFromHistoryBody(id: String, type: String): Boolean = try {
    val token = getAccessToken() ?: return false
    // A non-numeric id leaves trakt null.
    val ids = TraktIds(trakt = id.toIntOrNull())
    val request = if (type == "movie") SyncHistoryRequest(movies = listOf(SyncHistoryMovie(ids = ids)))
    else SyncHistoryRequest(shows = listOf(SyncHistoryShow(ids = ids)))
    traktApi.removeHistory("Bearer $token", request).isSuccessful
} catch (e: Exception) { AppLogger.e(tag, e) { "Error removing from history" }; false }
