package com.talvinex.hegemonlauncher.service.traktservice

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Add to watchlist
 */
suspend fun addToWatchlistCoroutine(manager: TraktSyncManager, type: String, id: String): Boolean {
    return try {
        val accessToken = getAccessToken(manager) ?: return false

        // Show ids may carry a "tv_" prefix, which is stripped before parsing; movie ids are
        // parsed as given.
        val cleanId = if (type == "show") id.removePrefix("tv_") else id

        // An unknown type sends both lists empty; an unparsable id sends a null tmdb.
        val request = SyncWatchlistRequest(
            movies = if (type == "movie") listOf(SyncWatchlistItem(ids = TraktIds(tmdb = cleanId.toIntOrNull()))) else emptyList(),
            shows = if (type == "show") listOf(SyncWatchlistItem(ids = TraktIds(tmdb = cleanId.toIntOrNull()))) else emptyList()
        )

        val response = getTraktApi(manager).addToWatchlist(
            authorization = "Bearer $accessToken",
            request = request
        )

        getTag(manager)
        if (response.isSuccessful) {
            val body = response.body()
            getTag(manager)
            body?.added
            body?.added
        }
        response.isSuccessful
    } catch (e: Exception) {
        w_2.u(manager, e, AppLogger)
        false
    }
}
