/*
 * Adds or removes one season, or a single episode within it, in the signed-in user's Simkl watch
 * history for a show given by its TMDB id. It reads the authorization header first, then builds
 * one season entry and sends it through addToHistory when watched is true or removeFromHistory
 * otherwise. Any exception is logged and returned as SyncResult.Error instead of being thrown.
 */
package com.talvinex.hegemonlauncher.sync.providers

import com.talvinex.hegemonlauncher.api.simkl.SimklAddToHistoryRequest
import com.talvinex.hegemonlauncher.api.simkl.SimklRemoveFromHistoryRequest
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun SimklSyncProvider.markEpisodes(
    season: Int,
    episode: Int?,
    watched: Boolean,
    showTmdbId: Int,
    watchedAt: Long,
): SyncResult<Unit> = try {
    // A missing header returns an Error before any request is built; this return leaves the whole
    // function, not just the try block.
    val authHeader = authManager.getAuthorizationHeader()
        ?: return SyncResult.Error(IllegalStateException("Simkl user not authenticated"))

    // With season=2, episode=5 the entry is SeasonData(2, [EpisodeData(5)]). With episode=null it
    // becomes SeasonData(2, null), the same shape markSeasonAsWatched sends.
    val episodeData = if (episode != null) listOf(SimklAddToHistoryRequest.SimklHistoryShow.EpisodeData(number = episode)) else null
    val updatedSeason = SimklAddToHistoryRequest.SimklHistoryShow.SeasonData(number = season, episodes = episodeData)

    if (watched) {
        // Only the add path carries watched_at, formatted from the epoch-millis argument; the
        // remove request has no timestamp. In both requests only the show list slot is filled, and
        // the other positional slots are null.
        val response = simklApi.addToHistory(
            request = SimklAddToHistoryRequest(
                null,
                listOf(
                    SimklAddToHistoryRequest.SimklHistoryShow(
                        ids = simklIdsFromTmdb(tmdbId = showTmdbId),
                        seasons = listOf(updatedSeason),
                        watched_at = epochMillisToString(watchedAt),
                    ),
                ),
                null,
            ),
            authorization = authHeader,
            clientId = clientId,
        )
    } else {
        val response = simklApi.removeFromHistory(
            request = SimklRemoveFromHistoryRequest(
                null,
                listOf(
                    SimklRemoveFromHistoryRequest.SimklHistoryShow(
                        ids = simklIdsFromTmdb(tmdbId = showTmdbId),
                        seasons = listOf(updatedSeason),
                    ),
                ),
            ),
            authorization = authHeader,
            clientId = clientId,
        )
    }
    // Success is reached only when the chosen API call returned without throwing.
    SyncResult.Success(Unit)
} catch (e: Exception) {
    AppLogger.e("SimklApi", "Failed to mark episodes season=$season watched=$watched showTmdbId=$showTmdbId", e)
    SyncResult.Error(e)
}
