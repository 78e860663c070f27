/*
 * Encodes IrohErrorKind as a 4-byte int equal to its ordinal plus 1, so the first constant is
 * written as 1. read subtracts 1 to index values(), so 0 or a number past the last constant
 * becomes a RuntimeException.
 */
package computer.iroh

import java.nio.ByteBuffer

public object FfiConverterTypeIrohErrorKind: FfiConverterRustBuffer<IrohErrorKind> {
    override fun read(buf: ByteBuffer) = try {
        IrohErrorKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: IrohErrorKind) = 4UL

    override fun write(value: IrohErrorKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
