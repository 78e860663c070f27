/*
 * Serializes ConnectionStats to and from a byte buffer as six consecutive Long fields, and reports
 * the byte total those fields need. read consumes the fields in the same order that write emits
 * them, and allocationSize adds up the same six fields.
 */
package computer.iroh

import java.nio.ByteBuffer

/**
 * UniFFI `RustBuffer` lifter/lowerer/sizer for [ConnectionStats].
 */
public object FfiConverterTypeConnectionStats : FfiConverterRustBuffer<ConnectionStats> {
    /**
     * The arguments are positional, so the constructor's parameter order must match the order used
     * in write below; swapping two of them would silently put each count in the wrong field rather
     * than fail.
     */
    override fun read(buf: ByteBuffer): ConnectionStats = ConnectionStats(
        FfiConverterLong.read(buf),
        FfiConverterLong.read(buf),
        FfiConverterLong.read(buf),
        FfiConverterLong.read(buf),
        FfiConverterLong.read(buf),
        FfiConverterLong.read(buf),
    )

    override fun allocationSize(value: ConnectionStats) =
        FfiConverterLong.allocationSize(value.udpTxDatagrams) +
            FfiConverterLong.allocationSize(value.udpTxBytes) +
            FfiConverterLong.allocationSize(value.udpRxDatagrams) +
            FfiConverterLong.allocationSize(value.udpRxBytes) +
            FfiConverterLong.allocationSize(value.lostPackets) +
            FfiConverterLong.allocationSize(value.lostBytes)

    override fun write(value: ConnectionStats, buf: ByteBuffer) {
        FfiConverterLong.write(value.udpTxDatagrams, buf)
        FfiConverterLong.write(value.udpTxBytes, buf)
        FfiConverterLong.write(value.udpRxDatagrams, buf)
        FfiConverterLong.write(value.udpRxBytes, buf)
        FfiConverterLong.write(value.lostPackets, buf)
        FfiConverterLong.write(value.lostBytes, buf)
    }
}
