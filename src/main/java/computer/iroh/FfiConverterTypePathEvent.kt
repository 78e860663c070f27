/*
 * Converts the PathEvent sealed type to and from a byte buffer. Each variant is written as a
 * 4-byte Int tag (1 Opened, 2 Closed, 3 Selected, 4 Lagged) followed by its fields in a fixed
 * order, and the field converters handle the strings, unsigned longs and the nested stats record.
 * read, write and allocationSize must agree on tag numbers and field order. allocationSize must
 * also count every byte write emits, so that a buffer sized from it holds the whole encoding.
 */
package computer.iroh

import java.nio.ByteBuffer

object FfiConverterTypePathEvent : FfiConverterRustBuffer<PathEvent> {
    override fun read(buf: ByteBuffer): PathEvent {
        // The tag is read first and picks the variant. The fields must then be read in exactly the
        // order write emits them, because nothing in the stream marks field boundaries beyond what
        // each converter consumes. A tag outside 1 to 4 throws a RuntimeException.
        return when(buf.getInt()) {
            1 -> PathEvent.Opened(
                id = FfiConverterString.read(buf),
                remoteAddr = FfiConverterString.read(buf),
                localAddr = FfiConverterString.read(buf),
                )
            2 -> PathEvent.Closed(
                id = FfiConverterString.read(buf),
                remoteAddr = FfiConverterString.read(buf),
                localAddr = FfiConverterString.read(buf),
                lastStats = FfiConverterTypePathStatsRecord.read(buf),
                )
            3 -> PathEvent.Selected(
                id = FfiConverterString.read(buf),
                remoteAddr = FfiConverterString.read(buf),
                localAddr = FfiConverterString.read(buf),
                )
            // Lagged carries only a count of missed events, so its encoding is the tag plus one
            // unsigned long.
            4 -> PathEvent.Lagged(
                missed = FfiConverterULong.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Each branch adds 4 bytes for the Int tag to the sizes of that variant's fields. For example,
     * Closed is 4 plus three string sizes plus the stats record size.
     */
    override fun allocationSize(value: PathEvent): ULong {
        return when(value) {
            is PathEvent.Opened -> {
                (
                    4UL
                    + FfiConverterString.allocationSize(value.id)
                    + FfiConverterString.allocationSize(value.remoteAddr)
                    + FfiConverterString.allocationSize(value.localAddr)
                )
            }
            is PathEvent.Closed -> {
                (
                    4UL
                    + FfiConverterString.allocationSize(value.id)
                    + FfiConverterString.allocationSize(value.remoteAddr)
                    + FfiConverterString.allocationSize(value.localAddr)
                    + FfiConverterTypePathStatsRecord.allocationSize(value.lastStats)
                )
            }
            is PathEvent.Selected -> {
                (
                    4UL
                    + FfiConverterString.allocationSize(value.id)
                    + FfiConverterString.allocationSize(value.remoteAddr)
                    + FfiConverterString.allocationSize(value.localAddr)
                )
            }
            is PathEvent.Lagged -> {
                (
                    4UL
                    + FfiConverterULong.allocationSize(value.missed)
                )
            }
        }
    }

    /**
     * Writes the same tag numbers read switches on, then the fields in read's order; changing one
     * side alone misreads every field after the change.
     */
    override fun write(value: PathEvent, buf: ByteBuffer) {
        when(value) {
            is PathEvent.Opened -> {
                buf.putInt(1)
                FfiConverterString.write(value.id, buf)
                FfiConverterString.write(value.remoteAddr, buf)
                FfiConverterString.write(value.localAddr, buf)
                Unit
            }
            is PathEvent.Closed -> {
                buf.putInt(2)
                FfiConverterString.write(value.id, buf)
                FfiConverterString.write(value.remoteAddr, buf)
                FfiConverterString.write(value.localAddr, buf)
                // Closed is the only variant with a nested record, and it comes after the three
                // strings.
                FfiConverterTypePathStatsRecord.write(value.lastStats, buf)
                Unit
            }
            is PathEvent.Selected -> {
                buf.putInt(3)
                FfiConverterString.write(value.id, buf)
                FfiConverterString.write(value.remoteAddr, buf)
                FfiConverterString.write(value.localAddr, buf)
                Unit
            }
            is PathEvent.Lagged -> {
                buf.putInt(4)
                FfiConverterULong.write(value.missed, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
