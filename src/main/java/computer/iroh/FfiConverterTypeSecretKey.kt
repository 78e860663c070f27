package computer.iroh

import java.nio.ByteBuffer

/**
 * SecretKey crosses as one Long handle, not its fields; read and write only wrap lift and lower.
 */
public object FfiConverterTypeSecretKey: FfiConverter<SecretKey, Long> {
    override fun lower(value: SecretKey): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): SecretKey {
        return SecretKey(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): SecretKey {
        // Handles are always written as 8 bytes.
        return lift(buf.getLong())
    }

    /**
     * Matches the single putLong in write.
     */
    override fun allocationSize(value: SecretKey) = 8UL

    override fun write(value: SecretKey, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
