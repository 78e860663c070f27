/*
 * Resolves the wetrakr_integration string and a style, then passes them to b2_2.b and calls
 * H6.k0_2.a with a tinted Pal.divider. Last comes C.d_2.i. The scope parameter is never read.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import W.b2_2
import W.c2_2
import W.d2_2
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.glass.tintColor
import com.talvinex.hegemonlauncher.ui.skin.Pal

internal object WeTrakrIntegrationSettingsLambda1 : Function3<E.c_2, e0.q_2, Int, Unit> {
    override fun invoke(scope: E.c_2, c: e0.q_2, changed: Int) {
        // Emits content unless the composer allows skipping
        if (c.Y(changed and 1, (changed and 0x11) != 16)) {
            val text = I6.N_2.b(R.string.wetrakr_integration, c)
            // The as cast throws if c.k(d2_2.b) returns anything that is not a c2_2.
            val style = (c.k(d2_2.b) as c2_2).e
            val color = Pal.accent
            val modifier = s0.o_2.a
            // spacing goes to both C.d_2.E and C.y0_2.g, so editing it changes both calls
            // together.
            val spacing = 16f
            b2_2.b(
                text, C.d_2.E(modifier, 0.0f, 0.0f, 0.0f, spacing, 7), color, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, style, c, 48, 0, 65528,
            )
            H6.k0_2.a(null, Pal.divider.tintColor(c), 0.0f, 0.0f, c, 0, 13)
            C.d_2.i(c, C.y0_2.g(modifier, spacing))
        } else {
            c.b0()
        }
    }
}
