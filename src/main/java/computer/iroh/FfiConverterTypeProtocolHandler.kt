/*
 * Maps ProtocolHandler objects to 64-bit handles. A ProtocolHandlerImpl supplies its own handle,
 * and other implementations are registered in handleMap. read and write move that handle as a
 * single Long.
 */
package computer.iroh

import java.nio.ByteBuffer

object FfiConverterTypeProtocolHandler: FfiConverter<ProtocolHandler, Long> {
    internal val handleMap = UniffiHandleMap<ProtocolHandler>()

    override fun lower(value: ProtocolHandler): Long {
        return if (value is ProtocolHandlerImpl) {
            value.uniffiCloneHandle()
        } else {
            handleMap.insert(value)
        }
    }

    override fun lift(value: Long): ProtocolHandler {
        // The low bit separates the two handle kinds. Clear means the handle is wrapped in a new
        // ProtocolHandlerImpl. Set means the object is an entry in handleMap, which is removed
        // from the map on lift.
        return if ((value and 1.toLong()) == 0.toLong()) {
            ProtocolHandlerImpl(UniffiWithHandle, value)
        } else {
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): ProtocolHandler {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: ProtocolHandler) = 8UL

    override fun write(value: ProtocolHandler, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
