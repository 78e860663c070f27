/*
 * Sends a scrobble START for the current movie or episode once enough has been played. It polls
 * the given predicate each second and stops if the view model marks the stream abandoned. Progress
 * is then read from the player on the main thread, and START metadata is built and passed to the
 * scrobble manager, but only when scrobbling is available. Any exception is logged rather than
 * thrown.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.globalscrobble.GlobalScrobbleManager
import com.talvinex.hegemonlauncher.globalscrobble.processMediaMetadata
import com.talvinex.hegemonlauncher.service.traktservice.ScrobbleAction
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun scrobbleStartAfterPlayback(
    hasMinimumPlaybackForPersist: () -> Boolean,
    viewModel: PlayerViewModel,
    isMovie: Boolean,
    title: String,
    season: Int,
    episode: Int,
    movieId: String,
    capturedDuration: Long,
    context: Context,
    player: ExoPlayer,
    currentInitialProgressPercent: State<Double>
) {
    try {
        // Polls once a second, with no upper bound on how long it waits.
        while (!hasMinimumPlaybackForPersist()) {
            delay(1000)
        }
        if (viewModel.isStreamAbandoned) return

        // Player state must be read on the main thread.
        val progressPercent = withContext(Dispatchers.Main) {
            scrobbleProgressPercent(player, currentInitialProgressPercent)
        }
        AppLogger.d(
            "PlayerScreen",
            "SCROBBLE START: ${(capturedDuration / 60000).toInt()}min, ${progressPercent}%"
        )

        // A blank movieId gives null; otherwise a leading "tv_" is stripped, so "tv_123" becomes
        // "123".
        val imdbId = if (movieId.isNotBlank()) movieId.removePrefix("tv_") else null
        // Whole minutes, truncated: 5399000 ms gives 89.
        val durationMinutes = (capturedDuration / 60000).toInt()
        val mediaMetadata = buildMediaMetadata(
            isMovie = isMovie,
            mediaTitle = title,
            seriesSeason = season,
            seriesEpisode = episode,
            duration = durationMinutes,
            progress = progressPercent,
            trackableId = imdbId,
            state = "START",
            isPlaying = true,
            action = ScrobbleAction.START
        )
        AppLogger.d("PlayerScreen", "MediaMetadata for START: $mediaMetadata")
        val manager = GlobalScrobbleManager.create(context)
        // When scrobbling is unavailable, the metadata is built but never sent.
        if (!manager.isScrobblingAvailable()) return
        val scrobbleResult = manager.processMediaMetadata(mediaMetadata)
        AppLogger.d("PlayerScreen", "Scrobble START result: $scrobbleResult")
    } catch (e: Exception) {
        AppLogger.e("PlayerScreen", "Scrobble START error", e)
    }
}
