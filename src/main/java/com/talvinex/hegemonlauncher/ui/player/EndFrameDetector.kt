/*
 * Samples the player's video surface during playback, copying a frame into a small 16:9 probe
 * bitmap with PixelCopy on a dedicated handler thread. Each frame becomes a one-bit-per-pixel
 * brightness mask, and consecutive masks are compared to give a motion ratio. Position, duration,
 * the analyzePixels result and motion go to EndFrameTracker, which gates sampling and builds the
 * EndFrameSignal written to the returned Compose state.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.util.Log
import android.view.PixelCopy
import android.view.SurfaceView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Motion is computed only when media position advanced 0 to 2500 ms since the last frame; a
 * backward seek (negative gap) or a longer jump yields NaN.
 */
private const val MAX_DELTA_GAP_MS = 2500L

@Composable
fun rememberEndFrameDetector(
    enabled: Boolean,
    playerView: PlayerView?,
    exoPlayer: ExoPlayer,
    isMovie: Boolean,
): MutableState<EndFrameSignal> {
    // Keyed on exoPlayer and isMovie only, so toggling enabled or swapping playerView keeps the
    // last published signal.
    val endFrame = remember(exoPlayer, isMovie) { mutableStateOf(EndFrameSignal()) }

    LaunchedEffect(enabled, playerView, exoPlayer, isMovie) {
        if (!enabled || playerView == null) return@LaunchedEffect
        val probeW = readProbeWidth()
        // Integer division, e.g. width 64 gives height 36.
        val probeH = probeW * 9 / 16
        val probeBitmap = Bitmap.createBitmap(probeW, probeH, Bitmap.Config.ARGB_8888)
        val probePixels = IntArray(probeW * probeH)
        val tracker = EndFrameTracker(isMovie)
        // Pixels are packed one bit each into 64-bit words, rounded up: 64×36 = 2304 pixels gives
        // 36 words, 50×28 = 1400 gives 22.
        val maskWords = (probeW * probeH + 63) / 64
        var current = LongArray(maskWords)
        var previous = LongArray(maskWords)
        // Capture callbacks land on a background thread, not the main looper.
        val captureThread = HandlerThread("EndFrameDetector").apply { start() }
        val captureHandler = Handler(captureThread.looper)
        var unsupportedLogged = false

        // Publishes a signal and logs once when the tracker reports capture as unsupported.
        fun publish(signal: EndFrameSignal) {
            endFrame.value = signal
            if (signal.unsupported && !unsupportedLogged) {
                unsupportedLogged = true
                Log.w("HegemonPlayer", "End frame detector: capture unsupported on this device — falling back to subtitles / fixed window")
            }
        }

        // lastSampleMs is elapsed wall time fed to shouldSample, while lastSamplePositionMs is
        // media position used for the motion gap.
        var lastSampleMs = 0L
        var lastSamplePositionMs = -1L
        var havePrevious = false
        var creditsLogged = false
        try {
            while (isActive) {
                delay(1000L)
                val durationMs = exoPlayer.duration
                val positionMs = exoPlayer.currentPosition
                // ExoPlayer reports a negative duration while it is unknown, so those ticks are
                // skipped along with paused ones.
                if (durationMs <= 0L || !exoPlayer.isPlaying) continue
                val now = SystemClock.elapsedRealtime()
                if (!tracker.shouldSample(positionMs, durationMs, now - lastSampleMs)) continue
                // Grab the render surface fresh each sample; PixelCopy needs a valid one.
                val surfaceView = playerView.videoSurfaceView as? SurfaceView
                if (surfaceView == null || !surfaceView.holder.surface.isValid) {
                    // A failed capture still advances lastSampleMs and clears havePrevious, so the
                    // next motion value is NaN rather than a comparison across a missing frame.
                    publish(tracker.signalWithoutFrame(positionMs, durationMs))
                    lastSampleMs = now
                    havePrevious = false
                    continue
                }
                // A timeout gives null; the isActive checks stop a late callback from resuming the
                // continuation a second time.
                val copyResult = withTimeoutOrNull(2000L) {
                    suspendCancellableCoroutine<Int> { cont ->
                        try {
                            PixelCopy.request(
                                surfaceView,
                                probeBitmap,
                                PixelCopy.OnPixelCopyFinishedListener { code ->
                                    if (cont.isActive) cont.resume(code)
                                },
                                captureHandler,
                            )
                        } catch (e: Exception) {
                            // requires a valid source surface; surfaces can die between checks
                            if (cont.isActive) cont.resume(-100)
                        }
                    }
                }
                // Timeout maps to -101 and a thrown request to -100; neither equals SUCCESS, so
                // both follow the same path as PixelCopy error codes.
                if ((copyResult ?: -101) != PixelCopy.SUCCESS) {
                    publish(tracker.signalWithoutFrame(positionMs, durationMs))
                    lastSampleMs = now
                    havePrevious = false
                    continue
                }
                // The per-pixel loop runs off the main thread, reusing probePixels and the mask
                // arrays.
                val metrics = withContext(Dispatchers.Default) {
                    probeBitmap.getPixels(probePixels, 0, probeW, 0, 0, probeW, probeH)
                    java.util.Arrays.fill(current, 0L)
                    for (i in probePixels.indices) {
                        val r = (probePixels[i] shr 16) and 0xFF
                        val g = (probePixels[i] shr 8) and 0xFF
                        val b = probePixels[i] and 0xFF
                        // Weights sum to 256 (Rec. 709 luma), so shr 8 divides: white 255 gives
                        // 255, and gray 40 gives exactly the threshold.
                        val y = (54 * r + 183 * g + 19 * b) shr 8
                        // Pixel i sets bit i%64 of word i/64.
                        if (y >= 40) current[i shr 6] = current[i shr 6] or (1L shl (i and 63))
                    }
                    analyzePixels(probePixels)
                }
                // A gap spanning a seek is not a motion window; carry no signal from it.
                val sampleGapMs = positionMs - lastSamplePositionMs
                val motion = if (havePrevious && sampleGapMs in 0..MAX_DELTA_GAP_MS) {
                    var diff = 0
                    var all = 0
                    for (w in current.indices) {
                        diff += (current[w] xor previous[w]).countOneBits()
                        all += (current[w] or previous[w]).countOneBits()
                    }
                    // Changed bits over bits lit in either frame: 100 lit with 25 changed gives
                    // 0.25; two all-dark frames give 0.
                    if (all == 0) 0f else diff.toFloat() / all
                } else {
                    Float.NaN
                }
                val signal = tracker.signalFromFrame(positionMs, durationMs, metrics.kind, metrics.max, motion)
                // Swapping reuses both arrays; the old previous is cleared before being refilled
                // next sample.
                val tmp = previous; previous = current; current = tmp
                havePrevious = true
                lastSamplePositionMs = positionMs
                lastSampleMs = now
                publish(signal)
                // Logged once per effect run, with remaining seconds truncated.
                if (signal.creditsDetected && !creditsLogged) {
                    creditsLogged = true
                    val secondsRemaining = (durationMs - positionMs) / 1000
                    AppLogger.logDebug(
                        "Players",
                        "End frame detector: credits-like tail at ${positionMs}ms " +
                            "(${secondsRemaining}s remaining)",
                    )
                }
            }
        } finally {
            // Runs when the effect is cancelled by a key change or leaving composition, ending the
            // capture thread.
            captureThread.quitSafely()
        }
    }
    return endFrame
}
