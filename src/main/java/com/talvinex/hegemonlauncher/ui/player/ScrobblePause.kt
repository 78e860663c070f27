/*
 * Converts a pause position and total length in milliseconds into whole minutes and a percentage,
 * then passes a PAUSE metadata record with isPlaying false to a newly created
 * GlobalScrobbleManager.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import com.talvinex.hegemonlauncher.globalscrobble.GlobalScrobbleManager
import com.talvinex.hegemonlauncher.globalscrobble.processMediaMetadata
import com.talvinex.hegemonlauncher.service.traktservice.ScrobbleAction
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Fires a PAUSE scrobble with the current duration in minutes and progress in percent.
 * Failures are logged and swallowed.
 */
internal suspend fun scrobblePause(
    movieId: String,
    pauseDuration: Long,
    pausePosition: Long,
    isMovie: Boolean,
    title: String?,
    season: Int,
    episode: Int,
    context: Context,
) {
    try {
        // A blank id becomes null; otherwise a leading tv_ is stripped, so tv_1399 is sent as
        // 1399.
        val id = movieId.takeIf { it.isNotBlank() }?.let { it.removePrefix("tv_") }
        // Integer division truncates: 5,400,000 ms gives 90 minutes, and anything under 60,000 ms
        // gives 0.
        val duration = (pauseDuration / 60000).toInt()
        // With a length of zero or less, progress is 0 instead of dividing by zero; 2,700,000 of
        // 5,400,000 ms gives 50.
        val progress = if (pauseDuration > 0) (pausePosition.toFloat() / pauseDuration * 100).toInt() else 0
        GlobalScrobbleManager.create(context).processMediaMetadata(
            buildMediaMetadata(
                isMovie = isMovie,
                mediaTitle = title,
                seriesSeason = season,
                seriesEpisode = episode,
                duration = duration,
                progress = progress,
                trackableId = id,
                state = "PAUSE",
                isPlaying = false,
                action = ScrobbleAction.PAUSE,
            )
        )
    } catch (e: Exception) {
        AppLogger.e("PlayerUI", "Scrobble failed: ${e.message}", e)
    }
}
