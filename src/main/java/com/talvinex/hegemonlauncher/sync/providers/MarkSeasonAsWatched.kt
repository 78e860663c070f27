/*
 * Marks a whole season of a show, identified by TMDB id, as watched in Simkl history at a given
 * time. It needs an authorization header and sends one addToHistory request. On success it logs at
 * debug level, and any exception is logged and wrapped in SyncResult.Error.
 */
package com.talvinex.hegemonlauncher.sync.providers

import com.talvinex.hegemonlauncher.api.simkl.SimklAddToHistoryRequest
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun SimklSyncProvider.markSeasonAsWatched(
    tmdbId: Int,
    season: Int,
    watchedAt: Long,
): SyncResult<Unit> = try {
    // If there is no header, the function returns an Error and makes no network call.
    val authHeader = authManager.getAuthorizationHeader()
        ?: return SyncResult.Error(IllegalStateException("Simkl user not authenticated"))

    // Passing episodes = null sends the season without any episode list, which is how the whole
    // season is targeted.
    simklApi.addToHistory(
        request = SimklAddToHistoryRequest(
            null,
            listOf(
                SimklAddToHistoryRequest.SimklHistoryShow(
                    ids = simklIdsFromTmdb(tmdbId = tmdbId),
                    seasons = listOf(SimklAddToHistoryRequest.SimklHistoryShow.SeasonData(number = season, episodes = null)),
                    watched_at = epochMillisToString(watchedAt),
                ),
            ),
            null,
        ),
        authorization = authHeader,
        clientId = clientId,
    )
    // The debug line is written only after addToHistory returned without throwing.
    AppLogger.d("SimklApi", "markSeasonAsWatched tmdbId=$tmdbId season=$season")
    SyncResult.Success(Unit)
} catch (e: Exception) {
    AppLogger.e("SimklApi", "Failed to mark season as watched tmdbId=$tmdbId season=$season", e)
    SyncResult.Error(e)
}
