/*
 * GlassFont runs its content unchanged when the local GlassConfig is disabled. When it is enabled,
 * it wraps the content in a theme whose colors use the glass popup color and whose typography uses
 * the Inter family. The content goes through one wrapper lambda that is cached in the composer and
 * reads the latest content from state, and that same wrapper is used in both modes. In the enabled
 * path, GlassFontKt$GlassFont$3, then $3$2, then $3$2$1 nest further theme layers before the
 * content runs.
 */
package com.talvinex.hegemonlauncher.ui.glass;

import C.M_2;

import H6.o0_2;

import I6.K5_2;

import W.J_2;
import W.L_2;
import W.U0;
import W.V0;
import W.b2_2;
import W.c2_2;
import W.d2_2;

import com.talvinex.hegemonlauncher.R;

import d1.O_2;

import e0.V_2;
import e0.W_2;
import e0.c0_2;
import e0.r_2;
import e0.w0_2;

import h1.D_2;
import h1.n_2;
import h1.q_2;
import h1.x_2;

import o9.l_2;

public final class GlassFontKt {
    public static final int NO_FLAGS = 0;

    public static final void GlassFont(m0.e_2 content, e0.q_2 composer, int changed) {
        composer.i0(-2043474264);
        if (composer.Y(changed & 1, (changed & 3) != 2)) {
            // latestContent tracks the newest content argument, so the cached wrapper built below
            // never needs rebuilding when the content changes.
            c0_2 latestContent = r_2.L(content, composer);
            composer.h0(600840261);
            Object cached = composer.T();
            // The wrapper chain is built and stored with composer.r0 only when composer.T()
            // returns e0.l_2.a; on every other pass the stored wrapper is reused.
            if (cached == e0.l_2.a) {
                // Content is kept movable so it keeps its state when the glass setting toggles
                GlassFontKt$GlassFont$movableContent$1$1 body = new GlassFontKt$GlassFont$movableContent$1$1(latestContent);
                m0.e_2 bodyLambda = new m0.e_2(body, true, 1818197306);
                P.l_2 wrapper = new P.l_2(3, bodyLambda);
                m0.e_2 wrapperLambda = new m0.e_2(wrapper, true, -703201834);
                V_2 movable = new V_2(wrapperLambda);
                W_2 movableCall = new W_2(0, movable);
                cached = new m0.e_2(movableCall, true, -328108779);
                composer.r0(cached);
            }
            B9.e_2 movableContent = (B9.e_2) cached;
            // Each composer.h0 call is matched by composer.r(false) on every path, including the
            // early return in the disabled branch below.
            composer.r(false);
            composer.h0(600842026);
            // When disabled, the content runs directly with no theme changes, and an M_2 built
            // with content, changed and 2 is stored in scope.d before returning.
            if (!((GlassConfig) composer.k(LiquidGlassKt.getLocalGlassConfig())).getEnabled()) {
                movableContent.invoke(composer, 6);
                composer.r(false);
                w0_2 scope = composer.w();
                if (scope != null) {
                    scope.d = new M_2(content, changed, 2);
                }
                return;
            }
            composer.r(false);
            O_2 outerDefault = (O_2) composer.k(b2_2.a);
            J_2 colors = J_2.a((J_2) composer.k(L_2.a), GLASS_POPUP, 8159);
            c2_2 typography = (c2_2) composer.k(d2_2.b);
            // The thirteen styles a through m are each rewritten with the Inter family in place;
            // this theme has two fewer style slots than the fifteen rewritten in
            // GlassFontKt$GlassFont$3.
            c2_2 glassTypography = new c2_2(withInterFamily(typography.a), withInterFamily(typography.b), withInterFamily(typography.c), withInterFamily(typography.d), withInterFamily(typography.e), withInterFamily(typography.f), withInterFamily(typography.g), withInterFamily(typography.h), withInterFamily(typography.i), withInterFamily(typography.j), withInterFamily(typography.k), withInterFamily(typography.l), withInterFamily(typography.m));
            U0 shapes = (U0) composer.k(V0.a);
            o0_2.a(colors, glassTypography, shapes, m0.j.d(-84638596, new GlassFontKt$GlassFont$3(outerDefault, movableContent), composer), composer, 3072);
        } else {
            composer.b0();
        }
        // Both the enabled path and the composer.b0() path reach this point and store an M_2 with
        // 3, while the disabled path has already returned after storing one with 2.
        w0_2 scope = composer.w();
        if (scope != null) {
            scope.d = new M_2(content, changed, 3);
        }
    }

    public static final n_2 getInterFamily() {
        return InterFamily;
    }

    public static final long getGlassPopupColor() {
        return GLASS_POPUP;
    }

    /**
     * InterFamily is the only argument that is not 0L or null; those are passed along with
     * 16777183 to O_2.a.
     */
    public static final O_2 withInterFamily(O_2 style) {
        return O_2.a(style, 0L, 0L, null, InterFamily, 0L, null, 0L, null, null, 16777183);
    }

    /**
     * The family holds two font resources, inter_regular paired with x_2.z and inter_semibold
     * paired with x_2.B.
     */
    private static final n_2 InterFamily = new q_2(l_2.d(new D_2[]{K5_2.a(R.font.inter_regular, x_2.z), K5_2.a(R.font.inter_semibold, x_2.B)}));
    /**
     * This color is built once from a fixed value and shared by the glass color slots set in both
     * GlassFont and GlassFontKt$GlassFont$3.
     */
    private static final long GLASS_POPUP = z0.D_2.e(3860668723L);
}
