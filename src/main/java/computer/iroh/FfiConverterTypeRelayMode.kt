package computer.iroh

import java.nio.ByteBuffer

/**
 * RelayMode crosses as one Long handle, not its fields; read and write only wrap lift and lower.
 */
public object FfiConverterTypeRelayMode: FfiConverter<RelayMode, Long> {
    override fun lower(value: RelayMode): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): RelayMode {
        return RelayMode(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): RelayMode {
        // Handles are always written as 8 bytes.
        return lift(buf.getLong())
    }

    /**
     * Matches the single putLong in write.
     */
    override fun allocationSize(value: RelayMode) = 8UL

    override fun write(value: RelayMode, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
