/*
 * Fills its space with the palette background color, attaches the shared pointer input handler
 * INSTANCE, and places the launcher foreground icon, sized 180, inside one layout node aligned by
 * s0.c_2.y. HomeCinematicMask either builds that node or, on the else branch, only carries the
 * given modifier forward. In both cases it registers a restart lambda when composer.w() returns a
 * scope.
 */
package com.talvinex.hegemonlauncher.ui.screens.home;

import C.F0_2;
import C.H_2;
import C.y0_2;

import I6.M_2;

import M0.L_2;

import Q0.O_2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import com.talvinex.hegemonlauncher.R;
import com.talvinex.hegemonlauncher.ui.skin.Pal;

import e0.q0_2;
import e0.q_2;
import e0.w0_2;

import n9.z_2;

import s0.o_2;
import s0.r_2;

import w.y_2;

import z0.D_2;

public final class HomeCinematicRevealKt {
    // Full-size mask over the home screen that shows the launcher logo.
    public static final void HomeCinematicMask(r_2 modifier, q_2 composer, int changed) {
        composer.i0(-193863081);
        // Or-ing in 6 makes dirty & 3 either 2 or 3, so both values given to Y follow bit 0 of
        // changed alone: changed = 0 gives 0 and false, changed = 1 gives 1 and true.
        int dirty = changed | 6;
        r_2 currentModifier;
        if (composer.Y(dirty & 1, (dirty & 3) != 2)) {
            // In this branch the modifier argument is not used; the logo is sized from o_2.a, and
            // that value also goes to the restart lambda.
            currentModifier = o_2.a;
            H_2 fillMaxSize = y0_2.c;
            Pal.INSTANCE.getClass();
            r_2 backgroundModifier = y_2.g(fillMaxSize, Pal.getBackground(), D_2.b);
            z_2 inputKey = z_2.a;
            composer.h0(-54687975);
            // The INSTANCE is written only when the slot still holds e0.l_2.a; since nothing else
            // is stored here, every pass attaches the same handler object.
            Object cached = composer.T();
            if (cached == e0.l_2.a) {
                cached = HomeCinematicRevealKt$HomeCinematicMask$1$1.INSTANCE;
                composer.r0(cached);
            }
            PointerInputEventHandler handler = (PointerInputEventHandler) cached;
            composer.r(false);
            r_2 maskModifier = L_2.a(backgroundModifier, inputKey, handler);
            O_2 measurePolicy = C.r_2.d(s0.c_2.y, false);
            int keyHash = Long.hashCode(composer.T);
            q0_2 locals = composer.m();
            r_2 materialized = s0.a_2.d(composer, maskModifier);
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
            y_2.c(M_2.a(R.mipmap.ic_launcher_foreground, composer), "Hegemon Logo", y0_2.o(currentModifier, 180), null,
                    null, 0.0F, null, composer, 440, 120);
            composer.r(true);
        } else {
            composer.b0();
            currentModifier = modifier;
        }
        w0_2 scope = composer.w();
        if (scope != null) {
            scope.d = new F0_2(currentModifier, changed, 23);
        }
    }
}
