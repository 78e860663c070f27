/*
 * Passes Incoming objects as 64-bit handles: lower sends the value from uniffiCloneHandle(), lift
 * wraps a received handle in a new Incoming, and read and write carry it as one 8-byte long,
 * matching the size of 8 from allocationSize.
 */
package computer.iroh

import java.nio.ByteBuffer

public object FfiConverterTypeIncoming: FfiConverter<Incoming, Long> {

    override fun lower(value: Incoming): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): Incoming {
        return Incoming(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): Incoming {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: Incoming) = 8UL

    override fun write(value: Incoming, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
