package com.talvinex.hegemonlauncher.p2p.sync

/** Hybrid logical clock: wall milliseconds in the upper bits, a counter in the
 *  low 16 bits. A lagging wall clock never moves time backwards. */
class HlcClock(private val wall: () -> Long = { System.currentTimeMillis() }) {
    @get:Synchronized
    var last: Long = 0L
        private set

    /** Caps [hlc] at [MAX_DRIFT_MS] ahead of the wall clock. */
    fun clampToDrift(hlc: Long): Long {
        val limit = (wall() + MAX_DRIFT_MS) shl 16
        return if (hlc > limit) limit else hlc
    }

    @Synchronized
    fun nextTimestamp(): Long {
        val now = wall()
        // Wall time passed the stored milliseconds: restart the counter at zero. Otherwise bump
        // the counter, which can carry into the millisecond bits.
        val next = if (now > (last ushr 16)) now shl 16 else last + 1
        last = next
        return next
    }

    @Synchronized
    fun observeRemote(hlc: Long) {
        // Clamped first, so a peer clock running days ahead pulls local time at most one day
        // forward.
        val adopted = clampToDrift(hlc)
        if (adopted > last) last = adopted
    }

    /** Raises [last] to [hlc], but never beyond the current wall time. */
    @Synchronized
    fun advanceTo(hlc: Long) {
        val monotonicFloor = minOf(hlc, wall() shl 16)
        if (monotonicFloor > last) last = monotonicFloor
    }

    companion object {
        const val MAX_DRIFT_MS = 86_400_000L
    }
}
