package computer.iroh

import java.nio.ByteBuffer

/**
 * SendStream crosses as one Long handle, not its fields; read and write only wrap lift and lower.
 */
public object FfiConverterTypeSendStream: FfiConverter<SendStream, Long> {
    override fun lower(value: SendStream): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): SendStream {
        return SendStream(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): SendStream {
        // Handles are always written as 8 bytes.
        return lift(buf.getLong())
    }

    /**
     * Matches the single putLong in write.
     */
    override fun allocationSize(value: SendStream) = 8UL

    override fun write(value: SendStream, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
