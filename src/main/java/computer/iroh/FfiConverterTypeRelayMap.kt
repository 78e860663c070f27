package computer.iroh

import java.nio.ByteBuffer

/**
 * RelayMap crosses as one Long handle, not its fields; read and write only wrap lift and lower.
 */
public object FfiConverterTypeRelayMap: FfiConverter<RelayMap, Long> {
    override fun lower(value: RelayMap): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): RelayMap {
        return RelayMap(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): RelayMap {
        // Handles are always written as 8 bytes.
        return lift(buf.getLong())
    }

    /**
     * Matches the single putLong in write.
     */
    override fun allocationSize(value: RelayMap) = 8UL

    override fun write(value: RelayMap, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
