package com.talvinex.hegemonlauncher.ui.glass;

import e0.c0_2;
import e0.k1_2;
import e0.q_2;

import n9.z_2;

/**
 * This lambda reads the latest content lambda from the held state each time it runs and invokes it
 * with argument 0. This lets the cached movable wrapper show the newest content given to GlassFont
 * without being rebuilt.
 */
final class GlassFontKt$GlassFont$movableContent$1$1 implements B9.e_2 {
    final k1_2 $latestContent$delegate;

    public GlassFontKt$GlassFont$movableContent$1$1(c0_2 latestContent) {
        $latestContent$delegate = latestContent;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        q_2 composer = (q_2) o;
        int changed = ((Number) o1).intValue();
        if (composer.Y(changed & 1, (changed & 3) != 2)) {
            // Reading the value at call time, rather than capturing content once, lets the wrapper
            // built on the first composition stay in the cache while content changes.
            k1_2 latestContent = $latestContent$delegate;
            ((B9.e_2) latestContent.getValue()).invoke(composer, 0);
        } else {
            composer.b0();
        }
        return z_2.a;
    }
}
