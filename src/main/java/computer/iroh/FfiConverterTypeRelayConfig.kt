/*
 * Converts a RelayConfig to and from a byte buffer as three fields in a fixed order: url as a
 * string, quicPort as an optional unsigned short and authToken as an optional string.
 */
package computer.iroh

import java.nio.ByteBuffer

object FfiConverterTypeRelayConfig: FfiConverterRustBuffer<RelayConfig> {
    override fun read(buf: ByteBuffer): RelayConfig {
        return RelayConfig(
            FfiConverterString.read(buf),
            FfiConverterOptionalUShort.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * The sum must equal the bytes write produces, so a field added here needs the same change in
     * read and write.
     */
    override fun allocationSize(value: RelayConfig): ULong = (
            FfiConverterString.allocationSize(value.url)
            + FfiConverterOptionalUShort.allocationSize(value.quicPort)
            + FfiConverterOptionalString.allocationSize(value.authToken)
    )

    override fun write(value: RelayConfig, buf: ByteBuffer) {
        FfiConverterString.write(value.url, buf)
        FfiConverterOptionalUShort.write(value.quicPort, buf)
        FfiConverterOptionalString.write(value.authToken, buf)
    }
}
