/*
 * Wraps one W.O0.a call, with Pal.accent, in hand-built layout steps. First it computes
 * measurePolicy from s0.c_2.y, plus locals, materialized and keyHash. Then, between c.k0() and
 * c.r(true), it hands them to e0.r_2 and makes the W.O0.a call.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.ui.skin.Pal

internal object WeTrakrIntegrationSettingsLambda3 : Function3<E.c_2, e0.q_2, Int, Unit> {
    override fun invoke(scope: E.c_2, c: e0.q_2, changed: Int) {
        // Emits content unless the composer allows skipping
        if (c.Y(changed and 1, (changed and 0x11) != 16)) {
            val alignment = s0.c_2.y
            val modifier = C.y0_2.e(s0.o_2.a, 1.0f)
            val measurePolicy = C.r_2.d(alignment, false)
            // All four inputs are read from c before c.k0() runs, so their values do not depend on
            // that call.
            val keyHash = c.T.hashCode()
            val locals = c.m()
            val materialized = s0.a_2.d(c, modifier)
            val factory = S0.g_2.b
            // Inline layout node holding the progress indicator
            c.k0()
            // factory is used only when c.S is true. Otherwise c.u0() runs and factory goes
            // unused.
            if (c.S) {
                c.l(factory)
            } else {
                c.u0()
            }
            // The e0.r_2 calls keep a fixed order, with W.O0.a after the last of them and before
            // c.r(true).
            e0.r_2.N(S0.g_2.f, c, measurePolicy)
            e0.r_2.N(S0.g_2.e, c, locals)
            e0.r_2.z(c, keyHash, S0.g_2.g)
            e0.r_2.J(c, S0.g_2.h)
            e0.r_2.N(S0.g_2.d, c, materialized)
            W.O0.a(null, Pal.accent, 0.0f, 0L, 0, c, 0, 29)
            c.r(true)
        } else {
            c.b0()
        }
    }
}
