/*
 * Serializes the IncomingAddr variants into a byte buffer as a 4-byte int tag followed by that
 * variant's fields. The tags are 1 for Ip, 2 for Relay and 3 for Custom. read, write and
 * allocationSize must agree on these tags and on field order, or the bytes of one side will not
 * line up with the other.
 */
package computer.iroh

import java.nio.ByteBuffer

public object FfiConverterTypeIncomingAddr: FfiConverterRustBuffer<IncomingAddr>{
    override fun read(buf: ByteBuffer): IncomingAddr {
        // Any tag other than 1, 2 or 3, for example 0 or 4, throws, because no field layout is
        // known for it.
        return when(buf.getInt()) {
            1 -> IncomingAddr.Ip(
                FfiConverterString.read(buf),
                )
            // Reads the url string before the endpoint id, the same order that write uses for tag
            // 2.
            2 -> IncomingAddr.Relay(
                FfiConverterString.read(buf),
                FfiConverterTypeEndpointId.read(buf),
                )
            3 -> IncomingAddr.Custom(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Each size is 4 bytes for the tag plus the sum of the field sizes, so an Ip value needs 4
     * plus the encoded size of its addr string.
     */
    override fun allocationSize(value: IncomingAddr) = when(value) {
        is IncomingAddr.Ip -> (
            4UL
            + FfiConverterString.allocationSize(value.`addr`)
        )
        is IncomingAddr.Relay -> (
            4UL
            + FfiConverterString.allocationSize(value.`url`)
            + FfiConverterTypeEndpointId.allocationSize(value.`endpointId`)
        )
        is IncomingAddr.Custom -> (
            4UL
            + FfiConverterString.allocationSize(value.`description`)
        )
    }

    override fun write(value: IncomingAddr, buf: ByteBuffer) {
        when(value) {
            is IncomingAddr.Ip -> {
                buf.putInt(1)
                FfiConverterString.write(value.`addr`, buf)
            }
            is IncomingAddr.Relay -> {
                buf.putInt(2)
                FfiConverterString.write(value.`url`, buf)
                FfiConverterTypeEndpointId.write(value.`endpointId`, buf)
            }
            is IncomingAddr.Custom -> {
                buf.putInt(3)
                FfiConverterString.write(value.`description`, buf)
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }


}
