/*
 * Sends a Simkl pause scrobble carrying a percent progress for a movie or for one episode of a
 * show or anime. Progress at or beyond 0 or 100 is ignored. A shared companion map,
 * lastProgressByKey, suppresses near-identical repeats. Authentication is checked next, show types
 * must supply both season and episode, and the map is updated only after a send succeeds.
 */
package com.talvinex.hegemonlauncher.sync.providers

import com.talvinex.hegemonlauncher.api.simkl.SimklScrobbleRequest
import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun SimklSyncProvider.updateProgress(
    progress: Double,
    mediaType: MediaType,
    tmdbId: Int,
    seasonNumber: Int?,
    episodeNumber: Int?,
): SyncResult<Unit> = try {
    // The bounds themselves are excluded, so 0.0 and 100.0 both return NoChanges(0) without
    // touching the guard map or needing auth.
    if (progress <= 0.0 || progress >= 100.0) {
        AppLogger.i("SimklApi", "Skipping pause scrobble at protected progress=$progress")
        SyncResult.NoChanges(0)
    } else {
        val nowMs = System.currentTimeMillis()
        // The key joins type, TMDB id, season and episode, with -1 for a missing number; for
        // example, MOVIE:550:-1:-1 or TV_SHOW:1399:1:3.
        val scrobbleKey = buildString {
            append(mediaType.name)
            append(':').append(tmdbId)
            append(':').append(seasonNumber ?: -1)
            append(':').append(episodeNumber ?: -1)
        }
        // Skip a repeat scrobble for the same item within 20 seconds when progress barely moved.
        val previous = SimklSyncProvider.lastProgressByKey[scrobbleKey]
        // For example, if the last send was at t=0 with 42.0, a call at t=15000 with 42.8 is
        // skipped. A call at 43.5 (difference 1.5) or at t=25000 is sent.
        val duplicateTooSoon = previous != null &&
            nowMs - previous.timestampMs < 20_000 &&
            kotlin.math.abs(previous.progress - progress) <= 1.0
        if (duplicateTooSoon) {
            AppLogger.i("SimklApi", "Skipping duplicate pause scrobble progress=$progress key=$scrobbleKey")
            SyncResult.NoChanges(0)
        } else {
        // Auth is read only after the duplicate check, so skipped repeats never ask for a header.
        val authHeader = authManager.getAuthorizationHeader()
            ?: return SyncResult.Error(IllegalStateException("Simkl user not authenticated"))

        when (mediaType) {
            MediaType.MOVIE -> {
                AppLogger.i("SimklApi", "Sending pause scrobble=$progress type=movie tmdbId=$tmdbId caller=${SimklSyncProvider.callerChain()}")
                simklApi.pauseScrobble(
                    request = SimklScrobbleRequest(
                        progress = progress,
                        movie = SimklScrobbleRequest.MoviePayload(
                            ids = simklIdsFromTmdb(tmdbId = tmdbId),
                        ),
                    ),
                    authorization = authHeader,
                    clientId = clientId,
                )
            }

            MediaType.TV_SHOW, MediaType.ANIME -> {
                // This returns an Error without a request and leaves the guard unchanged.
                if (seasonNumber == null || episodeNumber == null) {
                    return SyncResult.Error(IllegalArgumentException("Show progress requires season+episode context"))
                }
                AppLogger.i("SimklApi", "Sending pause scrobble=$progress tmdbId=$tmdbId caller=${SimklSyncProvider.callerChain()}")
                simklApi.pauseScrobble(
                    request = SimklScrobbleRequest(
                        progress = progress,
                        show = SimklScrobbleRequest.ShowPayload(
                            ids = simklIdsFromTmdb(tmdbId = tmdbId),
                        ),
                        episode = SimklScrobbleRequest.EpisodePayload(
                            season = seasonNumber,
                            number = episodeNumber,
                        ),
                    ),
                    authorization = authHeader,
                    clientId = clientId,
                )
            }
        }
        // The guard is written only after pauseScrobble returns normally. A thrown failure lands
        // in the catch block, so a retry is not suppressed.
        SimklSyncProvider.lastProgressByKey[scrobbleKey] = SimklSyncProvider.Companion.ProgressGuard(timestampMs = nowMs, progress = progress)
        SyncResult.Success(Unit)
        }
    }
} catch (e: Exception) {
    AppLogger.e("SimklApi", "Failed to update progress", e)
    SyncResult.Error(e)
}
