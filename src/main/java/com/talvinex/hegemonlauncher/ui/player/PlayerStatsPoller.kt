/*
 * Samples an ExoPlayer once per second for buffer and position figures and derives a rendered
 * frame rate from the decoder's frame counter, writing everything into caller-owned Compose state.
 * It runs until its coroutine is cancelled. lastFrameCount and lastFrameTime carry the previous
 * sample between passes, and a starting count of -1 makes the first pass record only a baseline.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.pollPlayerStats(
    exoPlayer: ExoPlayer,
    bufferedPercentage: MutableState<Int>,
    currentPosition: MutableState<Long>,
    bufferedPosition: MutableState<Long>,
    lastFrameCount: MutableState<Int>,
    lastFrameTime: MutableState<Long>,
    computedFps: MutableState<Float>,
) {
    while (isActive) {
        try {
            bufferedPercentage.value = exoPlayer.bufferedPercentage
            currentPosition.value = exoPlayer.currentPosition
            bufferedPosition.value = exoPlayer.bufferedPosition

            // Compute rendered FPS from DecoderCounters delta.
            // DecoderCounters.renderedOutputBufferCount increments when each frame
            // is rendered.
            exoPlayer.videoDecoderCounters?.let { counters ->
                val now = System.currentTimeMillis()
                val currentCount = counters.renderedOutputBufferCount
                // For example, 240 then 264 rendered buffers 1,000 ms apart gives 24 × 1000 / 1000
                // = 24 fps; a zero or negative delta, as while paused, keeps the previous rate.
                if (lastFrameCount.value >= 0 && now > lastFrameTime.value) {
                    val elapsedMs = (now - lastFrameTime.value).coerceAtLeast(1)
                    val frames = currentCount - lastFrameCount.value
                    if (frames > 0) {
                        computedFps.value = frames * 1000f / elapsedMs
                    }
                }
                lastFrameCount.value = currentCount
                lastFrameTime.value = now
            }
        } catch (e: Exception) {
            AppLogger.w("PlayerDiagnostic", "Failed to poll player stats: ${e.message}")
        }
        // The delay sits outside the try, so the cancellation it raises ends the loop instead of
        // being caught and logged.
        delay(1000)
    }
}
