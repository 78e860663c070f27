/*
 * Lifts a Long handle into an EndpointId tagged with UniffiWithHandle and lowers it back through
 * uniffiCloneHandle; read and write just get or put that Long.
 */
package computer.iroh

import java.nio.ByteBuffer

/**
 * UniFFI handle lifter/lowerer for [EndpointId].
 */
public object FfiConverterTypeEndpointId: FfiConverter<EndpointId, Long> {
    override fun lift(value: Long): EndpointId = EndpointId(UniffiWithHandle, value)

    override fun lower(value: EndpointId): Long = value.uniffiCloneHandle()

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun allocationSize(value: EndpointId) = 8UL

    override fun write(value: EndpointId, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
