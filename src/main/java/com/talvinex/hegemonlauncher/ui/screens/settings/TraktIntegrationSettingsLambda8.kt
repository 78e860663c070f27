/*
 * Singleton Function3 that ignores scope and, when c.Y returns true, calls C.d_2.i with
 * C.y0_2.g(s0.o_2.a, 16f); otherwise it calls c.b0().
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

internal object TraktIntegrationSettingsLambda8 : Function3<E.c_2, e0.q_2, Int, Unit> {
    override fun invoke(scope: E.c_2, c: e0.q_2, changed: Int) {
        // Emits content unless the composer allows skipping
        if (c.Y(changed and 1, (changed and 0x11) != 16)) {
            C.d_2.i(c, C.y0_2.g(s0.o_2.a, 16f))
        } else {
            c.b0()
        }
    }
}
