/*
 * Stores the Side enum as a 4-byte integer that counts from 1, so ordinal 0 goes on the wire as 1.
 */
package computer.iroh

import java.nio.ByteBuffer

object FfiConverterTypeSide : FfiConverterRustBuffer<Side> {
    override fun read(buf: ByteBuffer) = try {
        // A stored 0, or any value above the entry count, gives an index out of range, which ends
        // in the exception below.
        Side.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: Side) = 4UL

    override fun write(value: Side, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
