/*
 * Converts an Accepting to a 64-bit handle by cloning its handle, and back by wrapping a received
 * handle in a new Accepting; in a buffer the handle takes eight bytes.
 */
package computer.iroh

import java.nio.ByteBuffer

public object FfiConverterTypeAccepting: FfiConverter<Accepting, Long> {
    override fun lower(value: Accepting): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): Accepting {
        return  Accepting(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): Accepting {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: Accepting) = 8UL

    override fun write(value: Accepting, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
