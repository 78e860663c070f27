/*
 * Serializes the IncomingLocalAddr variants as a 4-byte tag followed by their fields, using 1 for
 * Ip, 2 for Relay and 3 for Custom. Ip and Custom carry optional strings and go through
 * FfiConverterOptionalString, while Relay's url goes through FfiConverterString. read, write and
 * allocationSize must use the same converter for each field.
 */
package computer.iroh

import java.nio.ByteBuffer

public object FfiConverterTypeIncomingLocalAddr: FfiConverterRustBuffer<IncomingLocalAddr>{
    override fun read(buf: ByteBuffer): IncomingLocalAddr {
        // Tags outside 1 to 3 throw rather than fall back to some variant.
        return when(buf.getInt()) {
            1 -> IncomingLocalAddr.Ip(
                FfiConverterOptionalString.read(buf),
                )
            2 -> IncomingLocalAddr.Relay(
                FfiConverterString.read(buf),
                )
            3 -> IncomingLocalAddr.Custom(
                FfiConverterOptionalString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Each size is the 4-byte tag plus the field size from the same converter that write uses.
     */
    override fun allocationSize(value: IncomingLocalAddr) = when(value) {
        is IncomingLocalAddr.Ip -> (
            4UL
            + FfiConverterOptionalString.allocationSize(value.`addr`)
        )
        is IncomingLocalAddr.Relay -> (
            4UL
            + FfiConverterString.allocationSize(value.`url`)
        )
        is IncomingLocalAddr.Custom -> (
            4UL
            + FfiConverterOptionalString.allocationSize(value.`description`)
        )
    }

    override fun write(value: IncomingLocalAddr, buf: ByteBuffer) {
        when(value) {
            is IncomingLocalAddr.Ip -> {
                buf.putInt(1)
                // The optional converter must be used here, as read does for tag 1, or the field's
                // bytes will not line up.
                FfiConverterOptionalString.write(value.`addr`, buf)
            }
            is IncomingLocalAddr.Relay -> {
                buf.putInt(2)
                FfiConverterString.write(value.`url`, buf)
            }
            is IncomingLocalAddr.Custom -> {
                buf.putInt(3)
                FfiConverterOptionalString.write(value.`description`, buf)
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }


}
