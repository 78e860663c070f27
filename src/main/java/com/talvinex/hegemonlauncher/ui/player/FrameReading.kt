package com.talvinex.hegemonlauncher.ui.player

/**
 * Latest frame measurement. The `-1` defaults of the seen/darkest values mean nothing has been
 * recorded yet.
 */
internal data class FrameReading(
    val status: String = "WAITING",
    val surface: String = "\u2014",
    val kind: FrameKind = FrameKind.NO_DATA,
    val held: Boolean = false,
    val captureSize: String = "\u2014",
    val mean: Int = 0,
    val p50: Int = 0,
    val p99: Int = 0,
    val max: Int = 0,
    val darkPct: Float = 0.0f,
    val brightPct: Float = 0.0f,
    val latencyMs: Long = 0L,
    val okCount: Int = 0,
    val failCount: Int = 0,
    val kindRunSec: Int = 0,
    val darkRunSec: Int = 0,
    val meanSeenMin: Int = -1,
    val meanSeenMax: Int = -1,
    val darkestMean: Int = -1,
    val darkestMax: Int = -1,
)
