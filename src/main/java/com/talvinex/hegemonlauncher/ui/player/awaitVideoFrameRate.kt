/*
 * Polls the shared frame-rate state every 250 ms and returns its value once it is non-null.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun awaitVideoFrameRate(videoFrameRate: MutableState<Float?>): Float {
    var value = videoFrameRate.value
    while (value == null) {
        delay(250L)
        value = videoFrameRate.value
    }
    return value
}
