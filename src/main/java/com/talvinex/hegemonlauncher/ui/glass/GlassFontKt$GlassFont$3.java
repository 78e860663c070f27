/*
 * This lambda builds a second theme for the b0 components to match the glass look. It copies the
 * current colors with three slots swapped for the glass popup color, rewrites all fifteen
 * typography styles with the Inter family, and keeps the current shapes. It then passes them to
 * A_2.a with a GlassFontKt$GlassFont$3$2 as content, which in turn runs the movable content.
 */
package com.talvinex.hegemonlauncher.ui.glass;

import b0.A_2;
import b0.X;
import b0.Y;
import b0.f0_2;
import b0.g0_2;
import b0.s_2;

import d1.O_2;

import e0.q_2;

import n9.z_2;

final class GlassFontKt$GlassFont$3 implements B9.e_2 {
    final O_2 $outerDefault;
    final B9.e_2 $movableContent;

    public GlassFontKt$GlassFont$3(O_2 outerDefault, B9.e_2 movableContent) {
        $outerDefault = outerDefault;
        $movableContent = movableContent;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        q_2 composer = (q_2) o;
        int changed = ((Number) o1).intValue();
        if (composer.Y(changed & 1, (changed & 3) != 2)) {
            // The colors are read from composer.k(s_2.a) at this point, so any value an outer
            // provider set becomes the base that is copied.
            b0.q_2 colors = (b0.q_2) composer.k(s_2.a);
            // Three surface slots are replaced by the glass popup color
            b0.q_2 glassColors = new b0.q_2(colors.a, colors.b, colors.c, colors.d, colors.e, colors.f, colors.g,
                    colors.h, colors.i, colors.j, colors.k, colors.l, colors.m, colors.n, colors.o,
                    GlassFontKt.getGlassPopupColor(), colors.q, colors.r, colors.s, colors.t, colors.u, colors.v,
                    colors.w, colors.x, colors.y, colors.z, colors.A, colors.B, colors.C, colors.D, colors.E,
                    GlassFontKt.getGlassPopupColor(), GlassFontKt.getGlassPopupColor(), colors.H, colors.I, colors.J);
            // The copy keeps the other 33 of the 36 arguments in their original positions, so a
            // shift in this positional call would put colors into the wrong slots.
            f0_2 typography = (f0_2) composer.k(g0_2.a);
            // Each of the fifteen styles, a through o, is passed through withInterFamily and stays
            // in its original position, so each role keeps its own size and weight and only the
            // family changes.
            f0_2 glassTypography = new f0_2(GlassFontKt.withInterFamily(typography.a),
                    GlassFontKt.withInterFamily(typography.b), GlassFontKt.withInterFamily(typography.c),
                    GlassFontKt.withInterFamily(typography.d), GlassFontKt.withInterFamily(typography.e),
                    GlassFontKt.withInterFamily(typography.f), GlassFontKt.withInterFamily(typography.g),
                    GlassFontKt.withInterFamily(typography.h), GlassFontKt.withInterFamily(typography.i),
                    GlassFontKt.withInterFamily(typography.j), GlassFontKt.withInterFamily(typography.k),
                    GlassFontKt.withInterFamily(typography.l), GlassFontKt.withInterFamily(typography.m),
                    GlassFontKt.withInterFamily(typography.n), GlassFontKt.withInterFamily(typography.o));
            // Shapes are read and passed on unchanged; only colors and typography differ from the
            // surrounding theme.
            X shapes = (X) composer.k(Y.a);
            A_2.a(glassColors, shapes, glassTypography,
                    m0.j.d(-2015593432, new GlassFontKt$GlassFont$3$2($outerDefault, $movableContent), composer),
                    composer, 3072, 0);
        } else {
            composer.b0();
        }
        return z_2.a;
    }
}
