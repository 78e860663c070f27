package com.talvinex.hegemonlauncher.p2p.transport

import kotlinx.coroutines.flow.SharedFlow

interface PeerTransport {
    /** Sessions opened by peers that dialed this node. */
    val connector: SharedFlow<PeerSession>

    /** Dials the peer whose device key is [bytes]. */
    suspend fun sendFrame(bytes: ByteArray, timeoutMs: Long = PeerTransportKt.DEFAULT_DIAL_TIMEOUT_MS): PeerSession

    suspend fun start()

    suspend fun stop()
}
