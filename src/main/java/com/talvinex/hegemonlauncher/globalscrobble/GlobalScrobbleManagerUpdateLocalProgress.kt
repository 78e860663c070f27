/*
 * Records watch progress for a Trakt match in the local movie cache, then either reloads the
 * in-progress shows list on the main thread (episodes) or asks the view model to update the
 * scrobble registration immediately (movies). Each stage has its own try block. A cache failure
 * returns before any UI or registration step runs, and a UI failure returns before the final log.
 */
package com.talvinex.hegemonlauncher.globalscrobble

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun GlobalScrobbleManager.updateLocalProgress(metadata: MediaMetadata, match: TraktMatch) {
    try {
        // Missing progress defaults to 90, so null becomes 90f, while a reported 42 becomes 42f.
        val progress = metadata.progress?.toFloat() ?: 90f
        if (match.type == TraktMatch.Type.MOVIE) {
            AppLogger.d("GlobalScrobble", "updateLocalProgress: movie match=${match.title} tmdbId=${match.tmdbId} progress=$progress")
            val tmdbId = match.tmdbId
            // A movie without a tmdbId stores nothing, but the later stages still run.
            if (tmdbId != null) {
                movieRepository.movieCacheManager.updateMovieProgress(tmdbId, progress)
            }
        } else {
            AppLogger.d("GlobalScrobble", "updateLocalProgress: episode match=${match.title} tmdbId=${match.tmdbId} S${match.seasonNumber}E${match.episodeNumber} progress=$progress")
            val tmdbId = match.tmdbId
            val s = match.seasonNumber
            val e = match.episodeNumber
            // Episode progress is written only when the tmdbId, season and episode are all
            // present. Otherwise nothing is stored, and the UI refresh still follows.
            if (tmdbId != null && s != null && e != null) {
                // The episode cache key is built from the tmdbId, so 1399 gives "tv_1399".
                val suffix = "tv_$tmdbId"
                movieRepository.movieCacheManager.updateEpisodeProgress(suffix, s, e, progress)
            }
        }
    } catch (e: Exception) {
        AppLogger.e("GlobalScrobble", "updateLocalProgress database error: ${e.message}")
        return
    }

    // Episodes also refresh the UI on the main thread; movies skip this step.
    if (match.type != TraktMatch.Type.MOVIE) {
        try {
            withContext(Dispatchers.Main) {
                // If traktViewModel is null, this block does nothing.
                traktViewModel?.loadShowsInProgress()
            }
        } catch (e: Exception) {
            AppLogger.e("GlobalScrobble", "updateLocalProgressUi error: ${e.message}")
            return
        }
    }

    try {
        if (match.type == TraktMatch.Type.MOVIE) {
            try { traktViewModel?.updateScrobbleRegistration("global_scrobble_movie", immediate = true) } catch (e: Exception) { AppLogger.e("GlobalScrobble", "triggerTraktIncrementalSync error: ${e.message}") }
        }
        // Movies reach this log even when registration threw, because the inner catch swallows
        // that error.
        AppLogger.i("GlobalScrobble", "triggerTraktIncrementalSync completed successfully")
    } catch (e: Exception) {
        AppLogger.e("GlobalScrobble", "triggerTraktIncrementalSync error: ${e.message}")
    }
}
