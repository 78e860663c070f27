package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Two seconds are given for playback to pass runtime validation before the next stream is
 * requested.
 */
internal suspend fun requestNextStreamAfterDelay(
    streamUrl: String,
    urlAtLaunch: String,
    requestNextStream: () -> Unit,
    hasPassedRuntimeValidation: MutableState<Boolean>
) {
    delay(2000)
    // Only switch when playback never validated and the stream has not changed meanwhile.
    if (hasPassedRuntimeValidation.value) return
    if (streamUrl != urlAtLaunch) return
    requestNextStream()
}
