/*
 * Mirrors the ExoPlayer position, duration and playing flag into Compose state every 100 ms until
 * the coroutine is cancelled.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay

/** 每 100ms 读取一次播放器的当前位置 / 时长 / 播放状态，写入对应的状态。 */
internal suspend fun pollPlaybackPosition(
    exoPlayer: ExoPlayer,
    currentPosition: MutableLongState,
    duration: MutableLongState,
    isPlayingLive: MutableState<Boolean>,
) {
    while (true) {
        currentPosition.longValue = exoPlayer.currentPosition.coerceAtLeast(0L)
        // Clamping turns an unknown duration, which ExoPlayer reports as the negative
        // C.TIME_UNSET, into 0.
        duration.longValue = exoPlayer.duration.coerceAtLeast(0L)
        isPlayingLive.value = exoPlayer.isPlaying
        delay(100L)
    }
}
