/*
 * When composer.Y returns true, builds one layout node filled to maximum size with a brush
 * background and aligned by s0.c_2.y. It then draws $title inside that node with the palette's
 * primary text color and the style read through d2_2.b. Otherwise it calls composer.b0() and emits
 * nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens.home;

import C.H_2;
import C.y0_2;

import Q0.O_2;

import W.b2_2;
import W.c2_2;
import W.d2_2;

import com.talvinex.hegemonlauncher.ui.skin.Pal;

import e0.q0_2;
import e0.q_2;

import n9.z_2;

import s0.r_2;

import w.y_2;

import z0.o_2;
import z0.p_2;
import z0.t_2;

final class SettingsCardContent implements B9.e_2 {
    /**
     * Nothing in this class assigns $title; invoke reads it once and passes it to b2_2.b as the
     * text.
     */
    String $title;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        q_2 composer = (q_2) composerArg;
        int changed = ((Number) changedArg).intValue();
        if (composer.Y(changed & 1, (changed & 3) != 2)) {
            H_2 fillMaxSize = y0_2.c;
            o_2 brushCompanion = p_2.Companion;
            // Both entries are the same color t_2.j, so the list handed to the brush carries one
            // color twice.
            t_2[] colors = new t_2[2];
            long color = t_2.j;
            colors[0] = new t_2(color);
            colors[1] = new t_2(color);
            r_2 background = y_2.f(fillMaxSize, o_2.g(brushCompanion, a.a_2.h(colors), 0.0F, 0.0F, 14), null, 6);
            s0.j alignment = s0.c_2.y;
            String title = $title;
            O_2 measurePolicy = C.r_2.d(alignment, false);
            int keyHash = Long.hashCode(composer.T);
            q0_2 locals = composer.m();
            r_2 materialized = s0.a_2.d(composer, background);
            S0.h.f.getClass();
            S0.f_2 factory = S0.g_2.b;
            composer.k0();
            if (composer.S) {
                composer.l(factory);
            } else {
                composer.u0();
            }
            e0.r_2.N(S0.g_2.f, composer, measurePolicy);
            e0.r_2.N(S0.g_2.e, composer, locals);
            e0.r_2.z(composer, keyHash, S0.g_2.g);
            e0.r_2.J(composer, S0.g_2.h);
            e0.r_2.N(S0.g_2.d, composer, materialized);
            d1.O_2 textStyle = ((c2_2) composer.k(d2_2.b)).f;
            Pal.INSTANCE.getClass();
            b2_2.b(title, null, Pal.getTextPrimary(), 0L, null, null, null, 0L, null, new o1.k_2(3), 0L, 0, false, 0, 0,
                    textStyle, composer, 0, 0, 65018);
            composer.r(true);
        } else {
            composer.b0();
        }
        return z_2.a;
    }
}
