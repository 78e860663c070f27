/*
 * Sends a movie scrobble to Trakt, using the view model when present and otherwise the
 * TraktService scrobble manager. It then marks the source app as scrobbled and mirrors the action
 * to SIMKL and WeTrakr.
 */
package com.talvinex.hegemonlauncher.globalscrobble

import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.ScrobbleAction
import com.talvinex.hegemonlauncher.sync.models.MediaType
import kotlinx.coroutines.sync.withLock

/**
 * Scrobble movie to Trakt
 */
internal suspend fun GlobalScrobbleManager.scrobbleMovie(
    metadata: MediaMetadata,
    traktMatch: TraktMatch
): Boolean {
    return try {
        // Missing progress counts as 90, so with no explicit action it yields STOP.
        val progress = (metadata.progress ?: 90f).toFloat()
        val traktService = TraktService(applicationContext)
        // An explicit action wins; otherwise progress 80 or more gives STOP and, say, 50 gives
        // START.
        val action = metadata.scrobbleAction ?: if (progress >= 80f) {
            ScrobbleAction.STOP
        } else {
            ScrobbleAction.START
        }

        val success = traktViewModel?.scrobbleMovie(
            traktMatch.traktId.toString(),
            progress,
            action
        ) ?: run {
            traktService.scrobbleManager.scrobbleMovie(
                traktMatch.traktId,
                progress,
                action
            )
        }

        if (success) {
            // Mark as scrobbled for this package
            scrobbledMutex.withLock {
                packageScrobbled[metadata.sourceApp] = true
            }
        }

        // Mirror to SIMKL
        mirrorScrobbleToSimkl(traktMatch, MediaType.MOVIE, action, progress)

        // Mirror to WeTrakr
        mirrorScrobbleToWeTrakr(traktMatch, MediaType.MOVIE, action, progress)

        // The mirrors run whether or not the Trakt call succeeded; this value reflects only Trakt.
        success
    } catch (e: Exception) {
        false
    }
}
