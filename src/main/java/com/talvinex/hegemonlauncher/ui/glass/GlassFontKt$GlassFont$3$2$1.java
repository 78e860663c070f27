/*
 * This lambda runs the stored movable content with argument 6 when composer.Y returns true for the
 * changed flags, and otherwise calls composer.b0().
 */
package com.talvinex.hegemonlauncher.ui.glass;

import e0.q_2;

import n9.z_2;

final class GlassFontKt$GlassFont$3$2$1 implements B9.e_2 {
    final B9.e_2 $movableContent;

    public GlassFontKt$GlassFont$3$2$1(B9.e_2 movableContent) {
        $movableContent = movableContent;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        q_2 composer = (q_2) o;
        int changed = ((Number) o1).intValue();
        // For example, changed=2 passes false as the second argument to composer.Y, while 0, 1 or
        // 3 pass true.
        if (composer.Y(changed & 1, (changed & 3) != 2)) {
            $movableContent.invoke(composer, 6);
        } else {
            composer.b0();
        }
        return z_2.a;
    }
}
