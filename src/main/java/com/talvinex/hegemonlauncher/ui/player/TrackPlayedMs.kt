package com.talvinex.hegemonlauncher.ui.player

import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicLong

/**
 * Tracks how many ms of the current stream entry have been PLAYED (not
 * buffered). Incremented by 1s every 1s tick while ExoPlayer is playing.
 */
internal suspend fun trackPlayedMs(
    exoPlayer: ExoPlayer,
    playedMsForCurrentStream: AtomicLong,
) {
    // This never returns on its own and ends only when the calling coroutine is cancelled.
    while (true) {
        delay(1000)
        // Sampled once per tick, so a partial second counts fully or not at all.
        if (exoPlayer.isPlaying) playedMsForCurrentStream.addAndGet(1000)
    }
}
