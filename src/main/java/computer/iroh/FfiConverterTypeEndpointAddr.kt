/*
 * Moves EndpointAddr across the FFI as a Long handle; read and write use ByteBuffer getLong and
 * putLong, which match the fixed allocation size of 8.
 */
package computer.iroh

import java.nio.ByteBuffer

/**
 * UniFFI handle lifter/lowerer for [EndpointAddr].
 */
public object FfiConverterTypeEndpointAddr: FfiConverter<EndpointAddr, Long> {
    override fun lift(value: Long): EndpointAddr = EndpointAddr(UniffiWithHandle, value)

    override fun lower(value: EndpointAddr): Long = value.uniffiCloneHandle()

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun allocationSize(value: EndpointAddr) = 8UL

    override fun write(value: EndpointAddr, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
