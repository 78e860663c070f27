/*
 * Turns PathEventCallback objects into 64-bit handles and back. lower hands over a
 * PathEventCallbackImpl's own handle via uniffiCloneHandle and registers any other implementation
 * in handleMap. lift wraps a handle whose low bit is clear in a new Impl, and otherwise takes the
 * object back out of handleMap.
 */
package computer.iroh

import java.nio.ByteBuffer

object FfiConverterTypePathEventCallback: FfiConverter<PathEventCallback, Long> {
    internal val handleMap = UniffiHandleMap<PathEventCallback>()

    override fun lower(value: PathEventCallback): Long {
        return if (value is PathEventCallbackImpl) {
            value.uniffiCloneHandle()
        } else {
            handleMap.insert(value)
        }
    }

    override fun lift(value: Long): PathEventCallback {
        return if ((value and 1.toLong()) == 0.toLong()) {
            PathEventCallbackImpl(UniffiWithHandle, value)
        } else {
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): PathEventCallback {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: PathEventCallback) = 8UL

    override fun write(value: PathEventCallback, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
