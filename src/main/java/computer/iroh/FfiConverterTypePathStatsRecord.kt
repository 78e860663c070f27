/*
 * Encodes a PathStatsRecord as nine unsigned longs followed by one unsigned int, in a fixed order
 * with no tag or prefix. PathEvent.Closed and PathSnapshot both embed it through these methods, so
 * this layout is part of theirs as well. All three methods must list the fields in the same order.
 */
package computer.iroh

import java.nio.ByteBuffer

object FfiConverterTypePathStatsRecord : FfiConverterRustBuffer<PathStatsRecord> {
    override fun read(buf: ByteBuffer): PathStatsRecord {
        return PathStatsRecord(
            rttMs = FfiConverterULong.read(buf),
            udpTxDatagrams = FfiConverterULong.read(buf),
            udpTxBytes = FfiConverterULong.read(buf),
            udpRxDatagrams = FfiConverterULong.read(buf),
            udpRxBytes = FfiConverterULong.read(buf),
            cwnd = FfiConverterULong.read(buf),
            congestionEvents = FfiConverterULong.read(buf),
            lostPackets = FfiConverterULong.read(buf),
            lostBytes = FfiConverterULong.read(buf),
            currentMtu = FfiConverterUInt.read(buf),
        )
    }

    /**
     * Sums the per-field sizes. currentMtu goes through the UInt converter, unlike the nine ULong
     * fields, so it must not be counted as a ULong.
     */
    override fun allocationSize(value: PathStatsRecord) = (
            FfiConverterULong.allocationSize(value.rttMs) +
            FfiConverterULong.allocationSize(value.udpTxDatagrams) +
            FfiConverterULong.allocationSize(value.udpTxBytes) +
            FfiConverterULong.allocationSize(value.udpRxDatagrams) +
            FfiConverterULong.allocationSize(value.udpRxBytes) +
            FfiConverterULong.allocationSize(value.cwnd) +
            FfiConverterULong.allocationSize(value.congestionEvents) +
            FfiConverterULong.allocationSize(value.lostPackets) +
            FfiConverterULong.allocationSize(value.lostBytes) +
            FfiConverterUInt.allocationSize(value.currentMtu)
    )

    override fun write(value: PathStatsRecord, buf: ByteBuffer) {
        FfiConverterULong.write(value.rttMs, buf)
        FfiConverterULong.write(value.udpTxDatagrams, buf)
        FfiConverterULong.write(value.udpTxBytes, buf)
        FfiConverterULong.write(value.udpRxDatagrams, buf)
        FfiConverterULong.write(value.udpRxBytes, buf)
        FfiConverterULong.write(value.cwnd, buf)
        FfiConverterULong.write(value.congestionEvents, buf)
        FfiConverterULong.write(value.lostPackets, buf)
        FfiConverterULong.write(value.lostBytes, buf)
        // currentMtu is written last with the UInt converter, matching read, which takes it as the
        // final field.
        FfiConverterUInt.write(value.currentMtu, buf)
    }
}
