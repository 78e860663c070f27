/*
 * Scrobbles one cached episode. It works out a rounded progress percentage and uses the episode's
 * full title to find a Trakt match on the IO dispatcher. It then sends the scrobble by episode id,
 * or by show id with season and episode numbers, and shows a notification when enabled. Last, it
 * mirrors the action to Simkl and WeTrakr. Failures are logged and not rethrown.
 */
package com.talvinex.hegemonlauncher.globalscrobble

import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.ScrobbleAction
import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.withContext

internal suspend fun GlobalScrobbleManager.handleScrobbleAction(
    currentPosition: Long,
    totalDuration: Long,
    cachedEpisode: ScreenContentCache.EpisodeInfo,
    action: ScrobbleAction,
    packageName: String
) {
    try {
        // Progress percentage, rounded to the nearest whole number
        val progress = if (totalDuration > 0) {
            (currentPosition.toFloat() / totalDuration) * 100f
        } else {
            0f
        }
        // For example, position 1,800,000 of 2,700,000 gives 66.67, which rounds to 67f. A zero or
        // negative duration gives 0. The value stays a Float for the scrobble calls.
        val roundedProgress = kotlin.math.round(progress)

        // Build search metadata from the cached episode data
        val mediaMetadata = MediaMetadata(
            title = cachedEpisode.fullTitle,
            seasonNumber = cachedEpisode.seasonNumber,
            episodeNumber = cachedEpisode.episodeNumber,
            progress = roundedProgress.toInt(),
            packageName = packageName,
            extractionMethod = "Real-time scrobble data (fullTitle=${cachedEpisode.fullTitle})"
        )

        // Search for the episode on Trakt using full title
        val traktMatch = withContext(AppDispatchers.IO) {
            // A null search result returns early, so no scrobble, notification or mirroring
            // happens.
            searchTraktEpisode(mediaMetadata)
        } ?: return

        // Scrobble by episode id when known, otherwise by show id and episode numbers
        val scrobbleSent = when {
            // A known non-zero episode id takes priority. A new TraktService is built for each
            // such call.
            traktMatch.episodeId != null && traktMatch.episodeId != 0 -> {
                val traktService = TraktService(applicationContext)
                traktService.scrobbleManager.scrobbleEpisodeById(traktMatch.episodeId, roundedProgress, action)
            }
            // Falls back to the show id. Missing season or episode numbers default to 1.
            traktViewModel != null -> {
                traktViewModel!!.scrobbleEpisode(
                    traktMatch.traktId.toString(),
                    traktMatch.seasonNumber ?: 1,
                    traktMatch.episodeNumber ?: 1,
                    roundedProgress,
                    action
                )
            }
            else -> {
                // With no episode id and no view model, nothing goes to Trakt, but the mirroring
                // below still runs.
                false
            }
        }

        if (scrobbleSent && shouldShowNotifications()) {
            val actionText = when (action) {
                ScrobbleAction.START -> "Started watching"
                ScrobbleAction.PAUSE -> "Paused"
                ScrobbleAction.STOP -> "Finished watching"
            }
            // The text uses the rounded value, so 67 appears as "67.0%".
            notificationService.showNotification(
                "${cachedEpisode.fullTitle} - $actionText (${String.format("%.1f", roundedProgress)}%)",
                "Trakt Scrobble"
            )
        }

        // Both mirrors run whatever the result of the Trakt scrobble was.
        mirrorScrobbleToSimkl(traktMatch, MediaType.TV_SHOW, action, roundedProgress)
        mirrorScrobbleToWeTrakr(traktMatch, MediaType.TV_SHOW, action, roundedProgress)
    } catch (e: Exception) {
        val errorMessage = e.message
        // Any failure, including one from the search or the mirrors, is logged with the episode
        // title.
        AppLogger.e("GlobalScrobbleManager", "Scrobble failed for ${cachedEpisode.fullTitle}: $errorMessage", e)
    }
}
