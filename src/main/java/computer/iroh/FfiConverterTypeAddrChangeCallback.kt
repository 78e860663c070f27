/*
 * Passes AddrChangeCallback values as 64-bit handles in both directions. A Rust-backed
 * AddrChangeCallbackImpl hands over a clone of its handle, while any other implementation is
 * stored in handleMap and is identified by the handle that insert returns.
 */
package computer.iroh

import java.nio.ByteBuffer

public object FfiConverterTypeAddrChangeCallback: FfiConverter<AddrChangeCallback, Long> {
    /**
     * lift removes an entry when it resolves that entry's handle, so an inserted callback is taken
     * back out through this converter once.
     */
    internal val handleMap = UniffiHandleMap<AddrChangeCallback>()

    override fun lower(value: AddrChangeCallback): Long {
        if (value is AddrChangeCallbackImpl) {
            return value.uniffiCloneHandle()
        } else {
            return handleMap.insert(value)
        }
    }

    override fun lift(value: Long): AddrChangeCallback {
        // Handles with the low bit clear come from Rust; the others are foreign callbacks in the handle map.
        return if (value and 1L == 0L) {
            AddrChangeCallbackImpl(UniffiWithHandle, value)
        } else {
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): AddrChangeCallback {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: AddrChangeCallback) = 8UL

    override fun write(value: AddrChangeCallback, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
