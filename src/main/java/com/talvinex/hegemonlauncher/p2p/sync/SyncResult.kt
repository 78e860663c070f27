package com.talvinex.hegemonlauncher.p2p.sync

/** Rezultatul unei sesiuni de sync. */
class SyncResult(
    val applied: Map<String, Int>,
    val sent: Map<String, Int>
) {
    /**
     * Sums all sections on each read; an empty map gives 0.
     */
    val totalApplied: Int get() = applied.values.sum()
}
