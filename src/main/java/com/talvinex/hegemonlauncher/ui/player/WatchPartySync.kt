package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.p2p.watchparty.MasterPlayback

object WatchPartySync {
    const val CMD_DRIFT_MS = 500L

    const val PAUSED_DRIFT_MS = 250L

    const val HARD_DRIFT_MS = 2000L

    const val PAUSE_REQUEST_GRACE_MS = 3000L

    const val SEEK_DEBOUNCE_MS = 400L

    /** Максимум RTT-компенсации. */
    const val MAX_RTT_COMPENSATION_MS = 1000L

    const val CORRECTION_COOLDOWN_MS = 6000L

    /**
     * Целевая позиция: позиция master'а, а если он играет — плюс время
     * с момента получения и половина RTT.
     */
    fun computeTargetPosition(
        mp: MasterPlayback,
        nowElapsedMs: Long,
        rttMs: Long,
    ): Long {
        // A paused master's position is exact, so no extrapolation or RTT is added.
        if (!mp.playing) return mp.positionMs
        // Clamped at 0 so a receive time later than now never moves the target backwards.
        val extrapolation = (nowElapsedMs - mp.receivedAtElapsedMs).coerceAtLeast(0L)
        // Example: RTT 300 adds 150, RTT 5000 adds only 1000, and a negative RTT adds 0.
        val halfRtt = (rttMs / 2).coerceIn(0L, MAX_RTT_COMPENSATION_MS)
        return mp.positionMs + extrapolation + halfRtt
    }
}
