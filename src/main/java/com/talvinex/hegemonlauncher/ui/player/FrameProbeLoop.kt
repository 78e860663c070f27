/*
 * Samples the PlayerView's video surface about once a second with PixelCopy, classifies each
 * frame's brightness, and writes a FrameReading snapshot into the Compose state. PixelCopy
 * callbacks arrive on a private HandlerThread. Pixel analysis runs on Dispatchers.Default. Every
 * sample reuses one bitmap and one pixel buffer. Locals carry state across iterations: the current
 * kind and its start time, the last credits-like time, the start of a dark streak, and running
 * mean extremes.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.view.PixelCopy
import android.view.SurfaceView
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import kotlin.math.max
import kotlin.math.min

/**
 * PixelCopy 프레임 프로브. 1초마다 현재 비디오 프레임을 캡처해 밝기를 분석하고 결과를 readingState 에 기록:
 *  - 캡처 결과 코드, 뷰 종류, 분류(kind), 평균/분위수/최대 레벨, 어두운/밝은 화소 %
 *  - CREDITS_LIKE 직후 CREDITS_HOLD_MS 이내의 BLACK 은 CREDITS_LIKE 로 유지
 *  - 현재 분류 지속 시간, BLACK/CREDITS_LIKE 지속 시간, 평균 밝기 최소/최대
 */
internal suspend fun CoroutineScope.frameProbeLoop(
    playerView: PlayerView?,
    readingState: MutableState<FrameReading?>,
    exoPlayer: ExoPlayer
) {
    // 디버그: adb shell setprop debug.hegemon.probejump 25 → 시작 시 영상 25% 지점으로 점프.
    // 1~99 만 적용. 평소엔 빈값 → no-op.
    val jumpPct = try {
        // The property is read through reflection. Any failure, a non-number or a value outside
        // 1..99 gives null, so no seek happens.
        val clazz = Class.forName("android.os.SystemProperties")
        val get = clazz.getMethod("get", String::class.java, String::class.java)
        (get.invoke(null, "debug.hegemon.probejump", "") as String).trim().toIntOrNull()
            ?.takeIf { it in 1..99 }
    } catch (_: Throwable) {
        null
    }
    if (jumpPct != null) {
        val dur = exoPlayer.duration
        // The seek needs a positive duration, which may not be known yet at startup. For example,
        // 25% of 3,600,000 ms seeks to 900,000 ms.
        if (dur > 0) exoPlayer.seekTo(dur * jumpPct / 100)
    }

    val thread = HandlerThread("FrameProbe").apply { start() }
    val bgHandler = Handler(thread.looper)
    val w = readProbeWidth() // 가로 해상도
    // Integer division keeps the 16:9 shape, so a width of 192 gives a height of 108.
    val h = w * 9 / 16 // 16:9 비율 유지
    val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    // Each capture overwrites this buffer. The loop is sequential, so analysis always finishes
    // before the next copy.
    val pixelBuf = IntArray(w * h)
    var lastKind = FrameKind.NO_DATA
    var kindSinceMs = SystemClock.elapsedRealtime()
    var lastCreditsLikeMs = -1L
    var darkSinceMs = -1L        // BLACK/CREDITS_LIKE 연속 구간 시작(아니면 -1)
    // -1 means "no sample yet", which works because a luma mean is never negative.
    var minMean = -1
    var maxMean = -1
    var darkestMean = -1         // 가장 어두운 프레임의 mean
    var darkestMax = -1          // 그 프레임의 최대 레벨
    var samples = 0
    var nullCount = 0
    try {
        while (isActive) {
            val pv = playerView
            val videoView = pv?.videoSurfaceView
            val surfaceView = videoView as? SurfaceView
            val viewType = videoView?.javaClass?.simpleName ?: "none"
            val now = SystemClock.elapsedRealtime()
            val resultName: String
            var elapsedMs = 0L
            var analysis: FrameAnalysis? = null

            when {
                surfaceView == null -> resultName =
                    if (videoView == null) "NO_VIDEO_VIEW" else "NOT_A_SURFACEVIEW"
                !surfaceView.holder.surface.isValid -> resultName = "SURFACE_INVALID"
                else -> {
                    val t0 = SystemClock.elapsedRealtime()
                    // If no callback arrives within 2000 ms, the result is -101. An exception
                    // thrown by request gives -100. The isActive checks stop a late callback from
                    // resuming a continuation that was already cancelled or timed out.
                    val result = withTimeoutOrNull(2000) {
                        suspendCancellableCoroutine<Int> { cont ->
                            try {
                                PixelCopy.request(surfaceView, bitmap, { r ->
                                    if (cont.isActive) cont.resume(r)
                                }, bgHandler)
                            } catch (e: Exception) {
                                if (cont.isActive) cont.resume(-100)
                            }
                        }
                    } ?: -101
                    elapsedMs = SystemClock.elapsedRealtime() - t0
                    resultName = when (result) {
                        PixelCopy.SUCCESS -> "SUCCESS"
                        PixelCopy.ERROR_UNKNOWN -> "ERROR_UNKNOWN"
                        PixelCopy.ERROR_TIMEOUT -> "ERROR_TIMEOUT"
                        PixelCopy.ERROR_SOURCE_NO_DATA -> "ERROR_SOURCE_NO_DATA"
                        PixelCopy.ERROR_SOURCE_INVALID -> "ERROR_SOURCE_INVALID"
                        PixelCopy.ERROR_DESTINATION_INVALID -> "ERROR_DESTINATION_INVALID"
                        -100 -> "EXCEPTION"
                        -101 -> "NO_CALLBACK_2s"
                        else -> "CODE_$result"
                    }
                    if (result == PixelCopy.SUCCESS) {
                        // Only a SUCCESS result produces an analysis. Any other outcome leaves it
                        // null, and that sample counts toward nullCount.
                        analysis = withContext(Dispatchers.Default) {
                            bitmap.getPixels(pixelBuf, 0, w, 0, 0, w, h)
                            analyzePixels(pixelBuf)
                        }
                    }
                }
            }

            var kind = analysis?.kind ?: FrameKind.NO_DATA
            if (kind == FrameKind.CREDITS_LIKE) lastCreditsLikeMs = now
            // 크레딧 직후 잠깐의 BLACK 은 크레딧의 일부로 취급
            val held = kind == FrameKind.BLACK && lastCreditsLikeMs >= 0 &&
                now - lastCreditsLikeMs <= CREDITS_HOLD_MS
            // lastCreditsLikeMs is updated before this relabeling, so only real credits frames
            // extend the hold. Example: credits at 10,000 ms followed by black at 14,000 ms is
            // held as credits, but black at 16,000 ms stays BLACK.
            if (held) kind = FrameKind.CREDITS_LIKE

            if (analysis == null) {
                nullCount++
            } else {
                samples++
                minMean = if (minMean < 0) analysis.mean else min(minMean, analysis.mean)
                maxMean = if (maxMean < 0) analysis.mean else max(maxMean, analysis.mean)
                if (darkestMean < 0 || analysis.mean < darkestMean) {
                    darkestMean = analysis.mean
                    // The max level is taken from the same frame that set the darkest mean, not
                    // from the brightest frame seen.
                    darkestMax = analysis.max
                }
            }

            if (kind != lastKind) {
                lastKind = kind
                kindSinceMs = now
            }
            // The dark streak covers both BLACK and CREDITS_LIKE, so moving between them keeps its
            // start time. Any other kind, including NO_DATA, resets it.
            if (kind != FrameKind.BLACK && kind != FrameKind.CREDITS_LIKE) {
                darkSinceMs = -1L
            } else if (darkSinceMs < 0) {
                darkSinceMs = now
            }

            // Durations are truncated to whole seconds. Fields from a missing analysis are
            // published as 0.
            readingState.value = FrameReading(
                resultName,
                viewType,
                kind,
                held,
                "${w}x${h}",
                analysis?.mean ?: 0,
                analysis?.p50 ?: 0,
                analysis?.p99 ?: 0,
                analysis?.max ?: 0,
                analysis?.darkPct ?: 0f,
                analysis?.brightPct ?: 0f,
                elapsedMs,
                samples,
                nullCount,
                ((now - kindSinceMs) / 1000).toInt(),
                if (darkSinceMs < 0) 0 else ((now - darkSinceMs) / 1000).toInt(),
                minMean,
                maxMean,
                darkestMean,
                darkestMax,
            )

            delay(1000)
        }
    } finally {
        // This runs in finally, so cancellation also releases the thread. quitSafely lets
        // callbacks already queued run before the looper stops.
        thread.quitSafely()
    }
}
