/*
 * Removes a movie or a whole show from the user's Simkl watch history, given only its TMDB id.
 */
package com.talvinex.hegemonlauncher.sync.providers

import com.talvinex.hegemonlauncher.api.simkl.SimklRemoveFromHistoryRequest
import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun SimklSyncProvider.markAsUnwatched(
    tmdbId: Int,
    mediaType: MediaType
): SyncResult<Unit> {
    return try {
        // With no authorization header, the function returns an error at once and sends no
        // request.
        val auth = authManager.getAuthorizationHeader()
            ?: return SyncResult.Error(IllegalStateException("Simkl user not authenticated"))

        val payload = when (mediaType) {
            MediaType.MOVIE ->
                SimklRemoveFromHistoryRequest(
                    movies = listOf(
                        SimklRemoveFromHistoryRequest.SimklHistoryMovie(
                            ids = simklIdsFromTmdb(tmdbId)
                        )
                    ),
                    shows = null
                )
            // Anime goes into the shows list here, because this request has no anime field. No
            // season or episode is given, so the whole title is named.
            MediaType.TV_SHOW, MediaType.ANIME ->
                SimklRemoveFromHistoryRequest(
                    movies = null,
                    shows = listOf(
                        SimklRemoveFromHistoryRequest.SimklHistoryShow(
                            ids = simklIdsFromTmdb(tmdbId)
                        )
                    )
                )
        }
        // Success is reported whenever removeFromHistory returns without throwing, and its
        // response is not inspected.
        simklApi.removeFromHistory(payload, auth, clientId)
        SyncResult.Success(Unit)
    } catch (e: Exception) {
        AppLogger.d("SimklProvider", "Remove from history failed", e)
        SyncResult.Error(e)
    }
}
