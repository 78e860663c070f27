/*
 * This lambda takes the outer default style, rewrites it with the Inter family through
 * withInterFamily, and passes it to r_2.a together with a GlassFontKt$GlassFont$3$2$1 that runs
 * the movable content. It is the middle step of the enabled glass chain.
 */
package com.talvinex.hegemonlauncher.ui.glass;

import W.b2_2;

import d1.O_2;

import e0.q_2;
import e0.r_2;

import n9.z_2;

final class GlassFontKt$GlassFont$3$2 implements B9.e_2 {
    final O_2 $outerDefault;
    final B9.e_2 $movableContent;

    public GlassFontKt$GlassFont$3$2(O_2 outerDefault, B9.e_2 movableContent) {
        $outerDefault = outerDefault;
        $movableContent = movableContent;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        q_2 composer = (q_2) o;
        int changed = ((Number) o1).intValue();
        // As in the other lambdas, changed=2 gives false as the second argument to composer.Y, and
        // any other low-bit value gives true.
        if (composer.Y(changed & 1, (changed & 3) != 2)) {
            r_2.a(b2_2.a.a(GlassFontKt.withInterFamily($outerDefault)),
                    m0.j.d(-956362520, new GlassFontKt$GlassFont$3$2$1($movableContent), composer), composer, 56);
        } else {
            composer.b0();
        }
        return z_2.a;
    }
}
