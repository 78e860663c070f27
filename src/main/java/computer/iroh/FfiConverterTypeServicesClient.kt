/*
 * Moves a ServicesClient across the native boundary as a 64-bit handle, either passed directly or
 * packed into a byte buffer.
 */
package computer.iroh

import java.nio.ByteBuffer

public object FfiConverterTypeServicesClient: FfiConverter<ServicesClient, Long> {
    override fun lower(value: ServicesClient): Long = value.uniffiCloneHandle()

    /**
     * The UniffiWithHandle marker selects the constructor that wraps an existing raw handle.
     */
    override fun lift(value: Long): ServicesClient {
        return ServicesClient(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): ServicesClient {
        // Handles are always written as 8 bytes.
        return lift(buf.getLong())
    }

    /**
     * Always 8, the width of the one long that write puts.
     */
    override fun allocationSize(value: ServicesClient) = 8UL

    override fun write(value: ServicesClient, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
