package computer.iroh

import java.nio.ByteBuffer

/**
 * Signature crosses as one Long handle, not its fields; read and write only wrap lift and lower.
 */
public object FfiConverterTypeSignature: FfiConverter<Signature, Long> {
    override fun lower(value: Signature): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): Signature {
        return Signature(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): Signature {
        // Handles are always written as 8 bytes.
        return lift(buf.getLong())
    }

    /**
     * Matches the single putLong in write.
     */
    override fun allocationSize(value: Signature) = 8UL

    override fun write(value: Signature, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
