package computer.iroh

import java.nio.ByteBuffer

/**
 * Converts a Connecting object into a 64-bit handle by cloning its handle, and back by wrapping
 * the handle in a new Connecting.
 */
public object FfiConverterTypeConnecting: FfiConverter<Connecting, Long> {
    override fun lower(value: Connecting): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): Connecting {
        return  Connecting(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): Connecting {
        return lift(buf.getLong())
    }

    /**
     * Matches the eight bytes written by putLong.
     */
    override fun allocationSize(value: Connecting) = 8UL

    override fun write(value: Connecting, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
