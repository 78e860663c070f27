/*
 * Passes Preset objects across the foreign boundary as 64-bit handles. A PresetImpl is lowered
 * through uniffiCloneHandle, and other implementations are stored in handleMap. lift wraps an even
 * handle in a PresetImpl and removes an odd one from handleMap.
 */
package computer.iroh

import java.nio.ByteBuffer

object FfiConverterTypePreset: FfiConverter<Preset, Long> {
    internal val handleMap = UniffiHandleMap<Preset>()

    override fun lower(value: Preset): Long {
        return if (value is PresetImpl) {
            value.uniffiCloneHandle()
        } else {
            handleMap.insert(value)
        }
    }

    override fun lift(value: Long): Preset {
        return if ((value and 1.toLong()) == 0.toLong()) {
            PresetImpl(UniffiWithHandle, value)
        } else {
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): Preset {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: Preset) = 8UL

    override fun write(value: Preset, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
