package com.talvinex.hegemonlauncher.p2p.transport

/**
 * Calea de rețea a unei conexiuni și RTT-ul ei.
 */
data class PathInfo(
    /** Calea: directă, prin relay sau necunoscută. */
    val kind: Kind,
    /** RTT măsurat, în milisecunde. */
    val rttMs: Long,
) {
    /**
     * Declaration order fixes ordinals: DIRECT 0, RELAY 1, UNKNOWN 2.
     */
    enum class Kind {
        /** Conexiune P2P directă. */
        DIRECT,
        /** Traversează un relay. */
        RELAY,
        /** Transportul nu poate determina calea. */
        UNKNOWN,
    }
}
