/*
 * Serializes CounterStats as a UInt value followed by its description string, reading back in the
 * same order write produces.
 */
package computer.iroh

import java.nio.ByteBuffer

/**
 * UniFFI `RustBuffer` lifter/lowerer/sizer for [CounterStats].
 */
public object FfiConverterTypeCounterStats : FfiConverterRustBuffer<CounterStats> {
    override fun read(buf: ByteBuffer): CounterStats = CounterStats(
        FfiConverterUInt.read(buf),
        FfiConverterString.read(buf),
    )

    /**
     * Sums the two field sizes so they match what write emits; the two methods must stay in step.
     */
    override fun allocationSize(value: CounterStats) =
        FfiConverterUInt.allocationSize(value.value) +
            FfiConverterString.allocationSize(value.description)

    override fun write(value: CounterStats, buf: ByteBuffer) {
        FfiConverterUInt.write(value.value, buf)
        FfiConverterString.write(value.description, buf)
    }
}
