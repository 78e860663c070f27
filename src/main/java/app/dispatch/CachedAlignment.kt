/*
 * Chooses the value used for an arrangement and alignment pair. The default pair returns the
 * shared defaultValue. Any other pair reuses what composer.T() returns, unless a changed bit or
 * the e0.l_2.a sentinel forces a new C.t0_2 to be built and stored with r0. Both branches open
 * with h0 and close with r(false), so the composer calls stay matched.
 */
package app.dispatch

object CachedAlignment {

    fun remember(arrangement: C.g_2, alignment: s0.i_2, composer: e0.q_2, changed: Int): C.t0_2 {
        val policy: C.t0_2
        // Only this exact pair takes the fast path. Any other combination, even one with the same
        // field values, falls through to the slot lookup.
        if (arrangement == C.j.a && alignment == s0.c_2.D) {
            composer.h0(-1073830487)
            composer.r(false)
            // defaultValue is initialised when the object is, so it is set before remember can
            // run.
            policy = defaultValue
        } else {
            composer.h0(-1073779616)
            // Bits 1..3 of changed describe the arrangement. Take changed = 4: masked 4 xor 6 = 2
            // is not above 4, but 4 and 6 == 4, so the result is true. For changed = 6 both tests
            // fail. For changed = 0, 6 > 4 holds, so composer.g(arrangement) decides.
            val arrangementChanged =
                ((changed and 0xe) xor 6) > 4 && composer.g(arrangement) || (changed and 6) == 4
            // The same test applied to bits 4..6. For changed = 0x20, 0x20 xor 0x30 = 0x10 is not
            // above 32, but 0x20 == 32, so the result is true.
            val alignmentChanged =
                ((changed and 0x70) xor 0x30) > 32 && composer.g(alignment) || (changed and 0x30) == 32
            var nextSlot = composer.T()
            // A new value is built when either input changed or the stored slot equals e0.l_2.a.
            // Otherwise the cached instance is returned as is.
            if (arrangementChanged or alignmentChanged || nextSlot == e0.l_2.a) {
                nextSlot = C.t0_2(arrangement, alignment)
                composer.r0(nextSlot)
            }
            policy = nextSlot as C.t0_2
            composer.r(false)
        }
        return policy
    }

    val defaultValue = C.t0_2(
        C.j.a,
        s0.c_2.D
    )
}
