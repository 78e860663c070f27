/*
 * Converts EndpointTicket to and from a Long handle; read and write delegate to lift and lower, so
 * each buffer entry is exactly the 8 bytes that putLong writes.
 */
package computer.iroh

import java.nio.ByteBuffer

/**
 * UniFFI handle lifter/lowerer for [EndpointTicket].
 */
public object FfiConverterTypeEndpointTicket: FfiConverter<EndpointTicket, Long> {
    override fun lift(value: Long): EndpointTicket = EndpointTicket(UniffiWithHandle, value)

    override fun lower(value: EndpointTicket): Long = value.uniffiCloneHandle()

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun allocationSize(value: EndpointTicket) = 8UL

    override fun write(value: EndpointTicket, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
