/*
 * Encodes a PathSnapshot as its seven fields back to back, with no tag or length prefix. The order
 * is id, isSelected, remoteAddr, isIp, isRelay, rttMs, then the nested stats record. That order is
 * the whole format, so a field added or moved must change read, write and allocationSize together.
 */
package computer.iroh

import java.nio.ByteBuffer

object FfiConverterTypePathSnapshot : FfiConverterRustBuffer<PathSnapshot> {
    override fun read(buf: ByteBuffer): PathSnapshot {
        return PathSnapshot(
            id = FfiConverterString.read(buf),
            isSelected = FfiConverterBoolean.read(buf),
            remoteAddr = FfiConverterString.read(buf),
            isIp = FfiConverterBoolean.read(buf),
            isRelay = FfiConverterBoolean.read(buf),
            rttMs = FfiConverterULong.read(buf),
            stats = FfiConverterTypePathStatsRecord.read(buf),
        )
    }

    /**
     * The size is the sum of the field converters' sizes, so it grows with the lengths of the id
     * and remoteAddr strings.
     */
    override fun allocationSize(value: PathSnapshot) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterBoolean.allocationSize(value.isSelected) +
            FfiConverterString.allocationSize(value.remoteAddr) +
            FfiConverterBoolean.allocationSize(value.isIp) +
            FfiConverterBoolean.allocationSize(value.isRelay) +
            FfiConverterULong.allocationSize(value.rttMs) +
            FfiConverterTypePathStatsRecord.allocationSize(value.stats)
    )

    override fun write(value: PathSnapshot, buf: ByteBuffer) {
        FfiConverterString.write(value.id, buf)
        FfiConverterBoolean.write(value.isSelected, buf)
        FfiConverterString.write(value.remoteAddr, buf)
        FfiConverterBoolean.write(value.isIp, buf)
        FfiConverterBoolean.write(value.isRelay, buf)
        FfiConverterULong.write(value.rttMs, buf)
        FfiConverterTypePathStatsRecord.write(value.stats, buf)
    }
}
