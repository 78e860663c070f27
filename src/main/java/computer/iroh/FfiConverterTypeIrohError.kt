/*
 * Moves IrohException values as 64-bit handles: lower sends the value from uniffiCloneHandle(),
 * lift wraps a received handle in a new IrohException, and read and write carry it as one 8-byte
 * long.
 */
package computer.iroh

import java.nio.ByteBuffer

public object FfiConverterTypeIrohError: FfiConverter<IrohException, Long> {

    override fun lower(value: IrohException): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): IrohException {
        return IrohException(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): IrohException {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: IrohException) = 8UL

    override fun write(value: IrohException, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
