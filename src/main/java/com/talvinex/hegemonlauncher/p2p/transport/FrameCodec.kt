package com.talvinex.hegemonlauncher.p2p.transport

import java.nio.ByteBuffer

/** Framing [int32 length BE][payload]. */
object FrameCodec {
    /**
     * 1 shl 20 is 1,048,576 bytes of payload, excluding the 4-byte header.
     */
    const val MAX_FRAME: Int = 1 shl 20

    fun encode(payload: ByteArray): ByteArray {
        // A 10-byte payload encodes to 14 bytes, with header 00 00 00 0A.
        require(payload.size <= MAX_FRAME) { "frame prea mare: ${payload.size}" }
        return ByteBuffer.allocate(4 + payload.size).putInt(payload.size).put(payload).array()
    }

    /**
     * Citește un frame. [receive] citește n bytes sau returnează null la EOF.
     * Returnează null la EOF sau pentru lungime invalidă.
     */
    suspend fun read(receive: suspend (Int) -> ByteArray?): ByteArray? {
        val header = receive(4) ?: return null
        // A short header read counts as invalid, not as EOF.
        if (header.size != 4) return null
        val len = ByteBuffer.wrap(header).int
        // A length with its top bit set reads as negative and is rejected.
        if (len < 0 || len > MAX_FRAME) return null
        // Zero-length frames skip calling receive.
        if (len == 0) return ByteArray(0)
        return receive(len)
    }
}
