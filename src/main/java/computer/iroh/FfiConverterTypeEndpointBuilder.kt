/*
 * Maps EndpointBuilder to a Long handle; lower calls uniffiCloneHandle on every call, so writing
 * the same builder twice asks it for a handle twice.
 */
package computer.iroh

import java.nio.ByteBuffer

/**
 * UniFFI handle lifter/lowerer for [EndpointBuilder].
 */
public object FfiConverterTypeEndpointBuilder: FfiConverter<EndpointBuilder, Long> {
    override fun lift(value: Long): EndpointBuilder = EndpointBuilder(UniffiWithHandle, value)

    override fun lower(value: EndpointBuilder): Long = value.uniffiCloneHandle()

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun allocationSize(value: EndpointBuilder) = 8UL

    override fun write(value: EndpointBuilder, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
