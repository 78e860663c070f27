/*
 * Supplies a two-argument callable. When composer.Y allows it, the callable draws the icon from
 * O4_2.a(), tinted with Pal.getIconTint() and given y0_2.o(s0.o_2.a, 26); otherwise it calls
 * composer.b0().
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import C.y0_2;

import H6.O4_2;

import com.talvinex.hegemonlauncher.ui.skin.Pal;

final class ClockEditorOverlayComposable implements B9.e_2 {
    public static final ClockEditorOverlayComposable INSTANCE = new ClockEditorOverlayComposable();

    public ClockEditorOverlayComposable() {
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        e0.q_2 composer = (e0.q_2) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // Both Y arguments come from the low bits of the second argument: for 3 they are 1 and
        // true, and for 2 they are 0 and false.
        if (composer.Y(intValue & 1, (intValue & 3) != 2)) {
            F0.f_2 icon = O4_2.a();
            Pal.INSTANCE.getClass();
            long tint = Pal.getIconTint();
            W.m0_2.b(icon, null, y0_2.o(s0.o_2.a, 26), tint, composer, 432, 0);
        } else {
            composer.b0();
        }
        return n9.z_2.a;
    }
}
