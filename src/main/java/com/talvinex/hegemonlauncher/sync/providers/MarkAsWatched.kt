/*
 * Adds a whole movie, show or anime title to the Simkl watch history at a given time. The request
 * sets exactly one of the movies, shows or anime lists, chosen by mediaType, and is sent with the
 * user's authorization header. Here mediaType comes before tmdbId, the reverse of
 * markAsUnwatched's order.
 */
package com.talvinex.hegemonlauncher.sync.providers

import com.talvinex.hegemonlauncher.api.simkl.SimklAddToHistoryRequest
import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun SimklSyncProvider.markAsWatched(
    mediaType: MediaType,
    tmdbId: Int,
    watchedAt: Long
): SyncResult<Unit> {
    return try {
        // With no authorization header, the function returns an error at once and sends no
        // request.
        val auth = authManager.getAuthorizationHeader()
            ?: return SyncResult.Error(IllegalStateException("Simkl user not authenticated"))

        val payload = when (mediaType) {
            MediaType.MOVIE ->
                SimklAddToHistoryRequest(
                    movies = listOf(
                        SimklAddToHistoryRequest.SimklHistoryMovie(
                            watched_at = epochMillisToString(watchedAt),
                            ids = simklIdsFromTmdb(tmdbId)
                        )
                    ),
                    shows = null,
                    anime = null
                )
            // No seasons are listed, so the entry names the title as a whole rather than
            // particular episodes.
            MediaType.TV_SHOW -> SimklAddToHistoryRequest(
                movies = null,
                shows = listOf(
                    SimklAddToHistoryRequest.SimklHistoryShow(
                        ids = simklIdsFromTmdb(tmdbId),
                        watched_at = epochMillisToString(watchedAt)
                    )
                ),
                anime = null
            )
            MediaType.ANIME -> SimklAddToHistoryRequest(
                movies = null,
                shows = null,
                anime = listOf(
                    SimklAddToHistoryRequest.SimklHistoryShow(
                        ids = simklIdsFromTmdb(tmdbId),
                        watched_at = epochMillisToString(watchedAt)
                    )
                )
            )
        }

        // Success only means addToHistory returned without throwing.
        simklApi.addToHistory(payload, auth, clientId)
        SyncResult.Success(Unit)
    } catch (e: Exception) {
        AppLogger.d("SimklProvider", "Failed to mark item as watched", e)
        SyncResult.Error(e)
    }
}
