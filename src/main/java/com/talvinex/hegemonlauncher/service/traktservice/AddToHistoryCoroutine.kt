package com.talvinex.hegemonlauncher.service.traktservice

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.util.AppLogger

 suspend fun addToHistoryCoroutine(
    manager: TraktSyncManager,
    id: String,
    type: String
): Boolean {
    return try {
        val accessToken = getAccessToken(manager) ?: return false
        // Unlike the watchlist calls, a non-numeric id returns false before any request is made.
        val tmdbId = id.toIntOrNull() ?: return false

        // Only "movie" and "show" are accepted; any other type returns false without calling the
        // API.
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

        val response = getTraktApi(manager).addHistory(
            authorization = "Bearer $accessToken",
            request = request
        )

        response.isSuccessful
    } catch (e: Exception) {
        w_2.u(manager, e, AppLogger)
        false
    }
}
