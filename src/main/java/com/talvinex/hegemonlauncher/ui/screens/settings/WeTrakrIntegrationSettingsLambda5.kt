/*
 * Resolves the wetrakr_not_configured string and shows it through b2_2.b with Pal.textSecondary.
 * It also passes C.y0_2.e(s0.o_2.a, 1.0f) and o1.k_2(3). The scope is never read.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import W.b2_2
import W.c2_2
import W.d2_2
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

internal object WeTrakrIntegrationSettingsLambda5 : Function3<E.c_2, e0.q_2, Int, Unit> {
    override fun invoke(scope: E.c_2, c: e0.q_2, changed: Int) {
        // Emits content unless the composer allows skipping
        if (c.Y(changed and 1, (changed and 0x11) != 16)) {
            val text = I6.N_2.b(R.string.wetrakr_not_configured, c)
            // Field i of the same c2_2 value that WeTrakrIntegrationSettingsLambda1 reads field e
            // from. The cast throws on any other type.
            val style = (c.k(d2_2.b) as c2_2).i
            val color = Pal.textSecondary
            b2_2.b(
                text, C.y0_2.e(s0.o_2.a, 1.0f), color, 0L, null, null, null, 0L, null, o1.k_2(3), 0L, 0, false, 0,
                0, style, c, 48, 0, 65016,
            )
        } else {
            c.b0()
        }
    }
}
