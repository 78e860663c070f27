/*
 * Maps ProtocolCreator objects to 64-bit handles. A ProtocolCreatorImpl gives its own handle via
 * uniffiCloneHandle, and other implementations are inserted into handleMap. lift reverses this by
 * the handle's low bit.
 */
package computer.iroh

import java.nio.ByteBuffer

object FfiConverterTypeProtocolCreator: FfiConverter<ProtocolCreator, Long> {
    internal val handleMap = UniffiHandleMap<ProtocolCreator>()

    override fun lower(value: ProtocolCreator): Long {
        return if (value is ProtocolCreatorImpl) {
            value.uniffiCloneHandle()
        } else {
            handleMap.insert(value)
        }
    }

    override fun lift(value: Long): ProtocolCreator {
        return if ((value and 1.toLong()) == 0.toLong()) {
            ProtocolCreatorImpl(UniffiWithHandle, value)
        } else {
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): ProtocolCreator {
        return lift(buf.getLong())
    }

    /**
     * A value travels as one Long handle, so its encoded size is always 8 bytes, whatever the
     * object.
     */
    override fun allocationSize(value: ProtocolCreator) = 8UL

    override fun write(value: ProtocolCreator, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
