/*
 * Converts a resume position and total length in milliseconds into whole minutes and a percentage,
 * then hands a RESUME-state record with isPlaying true and the START action to a newly created
 * GlobalScrobbleManager.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import com.talvinex.hegemonlauncher.globalscrobble.GlobalScrobbleManager
import com.talvinex.hegemonlauncher.globalscrobble.processMediaMetadata
import com.talvinex.hegemonlauncher.service.traktservice.ScrobbleAction
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Fires a RESUME (ScrobbleAction.START) scrobble with the current duration in minutes
 * and progress in percent. Failures are logged and swallowed.
 */
internal suspend fun scrobbleResume(
    movieId: String,
    resumeDuration: Long,
    resumePosition: Long,
    isMovie: Boolean,
    title: String?,
    season: Int,
    episode: Int,
    context: Context,
) {
    try {
        // Blank ids become null; a leading tv_ is removed, so tv_1399 turns into 1399 and 603
        // stays 603.
        val id = movieId.takeIf { it.isNotBlank() }?.let { it.removePrefix("tv_") }
        val duration = (resumeDuration / 60000).toInt()
        // Progress is truncated to an int: 1,000,000 of 3,000,000 ms gives 33, and a length of 0
        // or less yields 0.
        val progress = if (resumeDuration > 0) (resumePosition.toFloat() / resumeDuration * 100).toInt() else 0
        GlobalScrobbleManager.create(context).processMediaMetadata(
            buildMediaMetadata(
                isMovie = isMovie,
                mediaTitle = title,
                seriesSeason = season,
                seriesEpisode = episode,
                duration = duration,
                progress = progress,
                trackableId = id,
                state = "RESUME",
                isPlaying = true,
                action = ScrobbleAction.START,
            )
        )
    } catch (e: Exception) {
        AppLogger.e("PlayerUI", "Scrobble failed: ${e.message}", e)
    }
}
