/*
 * Implements the item-provider interface by delegation: the item count comes from the provider, a
 * key comes from the key map's array when the index falls inside its window and otherwise from the
 * provider, and lookup of an index by key goes to the key map. Equality and hash depend on the
 * provider alone.
 */
package app.lambdas

import A2.x_2
import F.g_2
import F.z_2
import G.V_2
import e0.q_2

class LazyItemProvider(
    private val content: z_2,
    private val provider: g_2,
    private val keyMap: x_2,
) : V_2 {
    override fun a(): Int = provider.k().v

    override fun b(index: Int): Any? {
        // Key from the key map when the index lies in its range, else the provider's key
        val relative = index - keyMap.v
        var key: Any? = null
        if (relative >= 0) {
            val keys = keyMap.x as Array<*>
            if (relative < keys.size) {
                key = keys[relative]
            }
        }
        // A null array entry also falls back to the provider.
        return key ?: provider.l(index)
    }

    override fun c(index: Int): Any? = provider.j(index)

    override fun d(key: Any?): Int = keyMap.m(key)

    override fun e(index: Int, key: Any?, composer: q_2, changed: Int) {
        // Restartable group that shows the item as a pinnable item, skipped when nothing changed
        composer.i0(1493551140)
        val dirty = (if (composer.e(index)) 4 else 2) or changed or
                (if (composer.i(key)) 32 else 16) or (if (composer.g(this)) 256 else 128)
        // The second argument is false only when bits 2, 16 and 128 are set and bit 0 is clear, as
        // in dirty 146.
        if (composer.Y(dirty and 1, (dirty and 0x93) != 146)) {
            G.t_2.b(
                key,
                index,
                content.q,
                m0.j.d(726189336, E.l_2(this, index, 1), composer),
                composer,
                (dirty shr 3 and 0xe) or 0xc00 or (dirty shl 3 and 0x70)
            )
        } else {
            composer.b0()
        }
        composer.w()?.d = E.m_2(this, index, key, changed, 1)
    }

    override fun equals(other: Any?): Boolean {
        // Instances with equal providers are equal even when their content or key map differs.
        return this === other || (other is LazyItemProvider && provider == other.provider)
    }

    override fun hashCode(): Int = provider.hashCode()
}
