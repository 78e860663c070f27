/*
 * Encodes LogLevel as a 1-based 4-byte ordinal. write puts ordinal + 1, and read indexes values()
 * with the int minus 1. An out-of-range int turns into a RuntimeException that wraps the index
 * error.
 */
package computer.iroh

import java.nio.ByteBuffer

public object FfiConverterTypeLogLevel: FfiConverterRustBuffer<LogLevel> {
    override fun read(buf: ByteBuffer) = try {
        LogLevel.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: LogLevel) = 4UL

    override fun write(value: LogLevel, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
