package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

/**
 * 재생 위치/길이 폴링 (0.5s 간격). (현재 위치, 전체 길이) 쌍을 state 에 기록하며 끝나지 않는다.
 */
internal suspend fun pollPlayerPosition(state: MutableState<Pair<Long, Long>>, exoPlayer: ExoPlayer) {
    // This loop never returns; the caller must cancel it, and delay is where cancellation takes
    // effect.
    while (true) {
        state.value = Pair(
            exoPlayer.currentPosition,
            exoPlayer.duration
        )
        delay(500)
    }
}
