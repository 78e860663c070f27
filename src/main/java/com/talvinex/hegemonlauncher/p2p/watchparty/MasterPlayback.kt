package com.talvinex.hegemonlauncher.p2p.watchparty

/**
 * Ultima stare de playback primită de la master, cu momentul recepției în timp monoton.
 *
 * [seq] e numărul de secvență al snapshot-ului.
 */
class MasterPlayback(
    val positionMs: Long,
    val playing: Boolean,
    val receivedAtElapsedMs: Long,
    /** Comanda care a produs poziția. */
    val cause: Cause,
    /** Cheia celui care a pus pauza, sau null. */
    val pausedBy: ByteArray?,
    val seq: Long,
) {
    /**
     * Declaration order fixes ordinals: WELCOME 0 through SEEK 4.
     */
    enum class Cause { WELCOME, POSITION, PLAY, PAUSE, SEEK }
}
