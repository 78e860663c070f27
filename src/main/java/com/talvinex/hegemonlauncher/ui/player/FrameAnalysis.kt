/*
 * Immutable holder for a frame's kind, its value statistics and its dark and bright shares.
 */
package com.talvinex.hegemonlauncher.ui.player

class FrameAnalysis(
    val kind: FrameKind, val mean: Int, val p50: Int, val p99: Int, val max: Int,
    val darkPct: Float, val brightPct: Float
)
