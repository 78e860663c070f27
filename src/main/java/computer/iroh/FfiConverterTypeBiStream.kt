package computer.iroh

import java.nio.ByteBuffer

/**
 * Maps BiStream objects onto 64-bit handles: lower hands over a cloned handle, lift builds a
 * BiStream around the given one, and buffers store it with putLong and getLong.
 */
public object FfiConverterTypeBiStream: FfiConverter<BiStream, Long> {
    override fun lower(value: BiStream): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): BiStream {
        return  BiStream(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): BiStream {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: BiStream) = 8UL

    override fun write(value: BiStream, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
