package com.talvinex.hegemonlauncher.service.traktservice

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.util.AppLogger

 suspend fun addShowToWatchlistCoroutine(
    manager: TraktSyncManager,
    showTmdbId: String
): Boolean {
    return try {
        val accessToken = getAccessToken(manager) ?: return false
        // A non-numeric showTmdbId does not stop the call: tmdb becomes null and the request is
        // still sent with it.
        val request = SyncWatchlistRequest(
            shows = listOf(SyncWatchlistItem(
                ids = TraktIds(tmdb = showTmdbId.toIntOrNull())
            ))
        )

        val response = getTraktApi(manager).addToWatchlist(
            authorization = "Bearer $accessToken",
            request = request
        )

        response.isSuccessful
    } catch (e: Exception) {
        w_2.u(manager, e, AppLogger)
        false
    }
}
