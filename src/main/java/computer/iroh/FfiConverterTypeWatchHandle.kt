/*
 * Moves a WatchHandle across the native boundary as a 64-bit handle. read and write wrap the same
 * lift and lower steps in a byte buffer.
 */
package computer.iroh

import java.nio.ByteBuffer

public object FfiConverterTypeWatchHandle: FfiConverter<WatchHandle, Long> {
    override fun lower(value: WatchHandle): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): WatchHandle {
        return WatchHandle(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): WatchHandle {
        // Handles are always written as 8 bytes.
        return lift(buf.getLong())
    }

    /**
     * Fixed at 8 bytes, because write puts exactly one long.
     */
    override fun allocationSize(value: WatchHandle) = 8UL

    override fun write(value: WatchHandle, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
