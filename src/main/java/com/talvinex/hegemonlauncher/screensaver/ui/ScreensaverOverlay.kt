package com.talvinex.hegemonlauncher.screensaver.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.asAndroidBitmap
import com.talvinex.hegemonlauncher.screensaver.ScreensaverConfig
import kotlin.math.sin
import kotlin.random.Random
import kotlinx.coroutines.delay

/** Plain coroutine loop ticking every minute, phase-locked to the wall-clock minute boundary. */
private suspend fun tickClock(now: MutableState<Long>) {
    while (true) {
        now.value = System.currentTimeMillis()
        val ms = now.value
        // Worked example: at 12:00:59.000 the remainder is 59_000, so the wait is 1_050 ms and the
        // next read lands at 12:01:00.050.
        delay(60_000L - (ms % 60_000L) + 50L) // just after the minute edge
    }
}

/** Credit popup timing: shows the credit for 10 s when there is one. */
private suspend fun creditTimer(creditKey: String?, creditShown: MutableState<Boolean>) {
    // A null key sets false at once and returns without waiting.
    creditShown.value = creditKey != null
    if (creditKey != null) {
        delay(10_000L)
        creditShown.value = false
    }
}

/** Quiet-hours watcher: re-evaluates the config every 30s. */
private suspend fun quietWatcher(
    startedAt: Long,
    config: State<ScreensaverConfig>,
    quiet: MutableState<Boolean>,
) {
    while (true) {
        val hour = java.util.Calendar.getInstance()
            .get(java.util.Calendar.HOUR_OF_DAY)
        // startedAt must come from elapsedRealtime; the difference is monotonic, so wall-clock
        // changes don't skew the elapsed time passed on.
        quiet.value = config.value.shouldSleep(hour, android.os.SystemClock.elapsedRealtime() - startedAt)
        delay(30_000L)
    }
}

/** Ticks every 5 minutes while the source is live; does nothing otherwise. */
private suspend fun liveCreditTicker(isLive: Boolean, liveCreditTick: MutableState<Int>) {
    if (!isLive) return
    while (true) {
        delay(300_000L)
        liveCreditTick.value = liveCreditTick.value + 1
    }
}

/** OLED guard: fade out every 10min and respawn the clock in a fresh corner,
 * then fade back in. */
private suspend fun fadeLoop(
    fade: Animatable<Float, AnimationVector1D>,
    random: Random,
    corners: MutableState<OledGuard.Corners>,
) {
    fade.animateTo(1f, tween(durationMillis = 1_500))
    while (true) {
        delay(600_000L)
        fade.animateTo(0f, tween(durationMillis = 1_500))
        // The corner changes only while alpha is 0, so the jump is never visible.
        corners.value = OledGuard.pickCorners(corners.value, random)
        fade.animateTo(1f, tween(durationMillis = 1_500))
    }
}

/** Pixel-shift every 15s so static pixels drift imperceptibly. */
private suspend fun nudgeLoop(
    nudgeX: Float,
    nudgeY: Float,
    nudgeTarget: MutableState<Pair<Float, Float>>,
) {
    var t = 0L
    while (true) {
        // Each tick advances 15 s, so X completes a sine cycle every 28 ticks (7 min) and Y every
        // 44 ticks (11 min); the combined path repeats only after 308 ticks (77 min).
        val phase = t * 15_000L * (2 * Math.PI)  // Couple X and Y to the same timebase
        nudgeTarget.value = Pair(
            nudgeX * sin(phase / 420_000L).toFloat(),
            nudgeY * sin(phase / 660_000L).toFloat(),
        )
        delay(15_000L)
        t++
    }
}

/** Applies the chosen corner and text tone for the clock, waiting 850 ms first
 * when the block is not already in the clock corner. */
private suspend fun blockPlacement(
    placement: State<CornerContrast.Choice?>,
    blockCorner: MutableState<OledGuard.Corner>,
    corners: MutableState<OledGuard.Corners>,
    blockDark: MutableState<Boolean>,
) {
    // A null choice leaves corner and tone unchanged.
    val p = placement.value ?: return
    if (blockCorner.value != corners.value.clock) delay(850)
    blockCorner.value = p.corner; blockDark.value = p.isDarkText // also flips text tone
}

/** Picks the clock corner for the displayed photo from its luma grid and any
 * detected faces (via [CornerContrast] and [FaceFinder]). Returns null if any
 * step fails. */
private fun placeImage(
    shown: ShownImage,
    W: Float,
    H: Float,
    blockW: Float,
    blockH: Float,
    marginX: Float,
    marginY: Float,
    corners: State<OledGuard.Corners>,
): CornerContrast.Choice? {
    // Any exception from bitmap conversion, luma sampling or face detection becomes null instead
    // of propagating.
    return runCatching {
        val bitmap = shown.bitmap.asAndroidBitmap()
        val grid = CornerContrast.toLumaGrid(bitmap)
        val photoAspect = shown.bitmap.width.toFloat() / shown.bitmap.height.toFloat()
        val faces = FaceFinder.detectFaces(bitmap)
        CornerContrast.chooseCorner(
            grid.luma, grid.w, grid.h, photoAspect,
            W, H, blockW, blockH, marginX, marginY,
            corners.value.clock,
            faces,
        )
    }.getOrNull()
}
