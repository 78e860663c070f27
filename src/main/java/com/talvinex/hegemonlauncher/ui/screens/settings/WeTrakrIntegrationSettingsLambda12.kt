/*
 * Receives a C.u0_2 scope, which it never reads. It resolves the cancel string and passes it to
 * b2_2.b with Pal.accent as the third argument.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import W.b2_2
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

internal object WeTrakrIntegrationSettingsLambda12 : Function3<C.u0_2, e0.q_2, Int, Unit> {
    override fun invoke(scope: C.u0_2, c: e0.q_2, changed: Int) {
        // Emits content unless the composer allows skipping
        if (c.Y(changed and 1, (changed and 0x11) != 16)) {
            val text = I6.N_2.b(R.string.cancel, c)
            // The call has the same shape as in WeTrakrIntegrationSettingsLambda2. Only the string
            // resource differs between the two.
            b2_2.b(
                text, null, Pal.accent, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 0,
                131066,
            )
        } else {
            c.b0()
        }
    }
}
