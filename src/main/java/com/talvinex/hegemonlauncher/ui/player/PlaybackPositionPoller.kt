package com.talvinex.hegemonlauncher.ui.player

import C4.g_2
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import e0.b0_2
import e0.j0_2
import kotlinx.coroutines.delay
import z2.u_2

/** 每 100ms 读取一次播放器的当前位置 / 时长 / 播放状态，写入对应的状态。 */
internal suspend fun pollPlaybackPosition(
    exoPlayer: ExoPlayer,
    currentPosition: b0_2,
    duration: b0_2,
    isPlayingLive: MutableState<Boolean>,
) {
    // Runs until the calling coroutine is cancelled, with delay as the cancellation point.
    // Negative readings are clamped so the states never go below 0.
    while (true) {
        (currentPosition as j0_2).l((exoPlayer as u_2).Y().coerceAtLeast(0L))
        (duration as j0_2).l((exoPlayer as u_2).d0().coerceAtLeast(0L))
        isPlayingLive.value = (exoPlayer as g_2).x()
        delay(100L)
    }
}
