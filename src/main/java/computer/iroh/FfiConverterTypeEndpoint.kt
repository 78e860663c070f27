/*
 * Converts an Endpoint to and from the Long handle passed across the FFI: lift wraps a handle with
 * UniffiWithHandle, and lower returns uniffiCloneHandle's result.
 */
package computer.iroh

import java.nio.ByteBuffer

/**
 * UniFFI handle lifter/lowerer for [Endpoint].
 */
public object FfiConverterTypeEndpoint: FfiConverter<Endpoint, Long> {
    override fun lift(value: Long): Endpoint = Endpoint(UniffiWithHandle, value)

    override fun lower(value: Endpoint): Long = value.uniffiCloneHandle()

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun allocationSize(value: Endpoint) = 8UL

    override fun write(value: Endpoint, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
