/*
 * Moves a list of PathSnapshot values through a Rust buffer: write puts the count with putInt,
 * then hands each element to FfiConverterTypePathSnapshot, and read rebuilds the list from that
 * sequence.
 */
package computer.iroh

import java.nio.ByteBuffer

public object FfiConverterSequenceTypePathSnapshot: FfiConverterRustBuffer<List<PathSnapshot>> {
    override fun read(buf: ByteBuffer): List<PathSnapshot> {
        // Exactly len elements are decoded in index order, matching the iteration order in write.
        val len = buf.getInt()
        return List<PathSnapshot>(len) {
            FfiConverterTypePathSnapshot.read(buf)
        }
    }

    override fun allocationSize(value: List<PathSnapshot>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypePathSnapshot.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<PathSnapshot>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypePathSnapshot.write(it, buf)
        }
    }
}
