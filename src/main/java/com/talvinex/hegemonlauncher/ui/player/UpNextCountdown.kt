package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Runs the Up Next card's countdown (only advances while playing) and launches
 * the next episode when it expires. Movies never enter here.
 */
suspend fun upNextCountdown(
    isMovie: Boolean,
    exoPlayer: ExoPlayer,
    onNextEpisode: () -> Unit,
    showUpNext: MutableState<Boolean>,
    upNextRemainingSeconds: MutableIntState,
    nextEpisodeRequested: MutableState<Boolean>,
) {
    // Only for TV shows - Movies never show a separate Up Next card
    if (!showUpNext.value || isMovie) {
        return
    }

    // The first decrement comes a full second after the card appears.
    if (upNextRemainingSeconds.intValue > 0 && showUpNext.value) {
        delay(1000)
        while (upNextRemainingSeconds.intValue > 0 && showUpNext.value) {
            // The countdown only advances while playing; while paused it holds.
            if (exoPlayer.isPlaying) {
                upNextRemainingSeconds.intValue -= 1
                AppLogger.d("Player", "Up Next countdown: ${upNextRemainingSeconds.intValue}s")
            }
            delay(1000)
        }
    }

    // Time's up - start next episode automatically
    if (upNextRemainingSeconds.intValue == 0 && showUpNext.value) {
        AppLogger.d("Player", "Up Next countdown expired - starting next episode")
        showUpNext.value = false
        nextEpisodeRequested.value = true
        onNextEpisode()
    }
}
