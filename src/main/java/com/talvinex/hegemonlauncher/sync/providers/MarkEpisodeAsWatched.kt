/*
 * Builds a history request that names one show, one season and one episode, sends it with the
 * user's authorization header, and turns any exception into SyncResult.Error.
 */
package com.talvinex.hegemonlauncher.sync.providers

import com.talvinex.hegemonlauncher.api.simkl.SimklAddToHistoryRequest
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Adds a single episode to the Simkl watch history.
 */
suspend fun SimklSyncProvider.markEpisodeAsWatched(
    tmdbId: Int,
    season: Int,
    episode: Int,
    watchedAt: Long
): SyncResult<Unit> {
    return try {
        // With no authorization header, the function returns an error immediately and sends no
        // request.
        val auth = authManager.getAuthorizationHeader()
            ?: return SyncResult.Error(IllegalStateException("Simkl user not authenticated"))

        // There is no media type parameter, so the episode always goes in the shows list, even for
        // a title that markAsWatched would send under anime.
        val payload = SimklAddToHistoryRequest(
            movies = null,
            shows = listOf(
                SimklAddToHistoryRequest.SimklHistoryShow(
                    ids = simklIdsFromTmdb(tmdbId),
                    watched_at = epochMillisToString(watchedAt),
                    seasons = listOf(
                        SimklAddToHistoryRequest.SimklHistoryShow.SeasonData(
                            number = season,
                            episodes = listOf(
                                SimklAddToHistoryRequest.SimklHistoryShow.EpisodeData(episode)
                            )
                        )
                    )
                )
            ),
            anime = null
        )

        simklApi.addToHistory(payload, auth, clientId)
        // This line is reached only after addToHistory returns without throwing.
        AppLogger.d("SimklProvider", "Marked episode as watched")
        SyncResult.Success(Unit)
    } catch (e: Exception) {
        AppLogger.d("SimklProvider", "Failed to mark episode as watched", e)
        SyncResult.Error(e)
    }
}
