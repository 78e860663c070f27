package com.talvinex.hegemonlauncher.p2p.transport

/**
 * It is AutoCloseable, so use try-with-resources to release the session.
 */
interface PeerSession : AutoCloseable {
    val publicKey: ByteArray

    val pathInfo: PathInfo?

    /** Next frame, or null at end of stream. */
    suspend fun receiveMessage(): ByteArray?

    suspend fun sendPayload(bytes: ByteArray)
}
