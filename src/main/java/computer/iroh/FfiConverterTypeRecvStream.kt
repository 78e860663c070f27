package computer.iroh

import java.nio.ByteBuffer

/**
 * RecvStream crosses as one Long handle, not its fields; read and write only wrap lift and lower.
 */
public object FfiConverterTypeRecvStream: FfiConverter<RecvStream, Long> {
    override fun lower(value: RecvStream): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): RecvStream {
        return RecvStream(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): RecvStream {
        // Handles are always written as 8 bytes.
        return lift(buf.getLong())
    }

    /**
     * Matches the single putLong in write.
     */
    override fun allocationSize(value: RecvStream) = 8UL

    override fun write(value: RecvStream, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
