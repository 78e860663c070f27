package com.talvinex.hegemonlauncher.ui.lab;

import B9.e_2;

import e0.q_2;

import n9.z_2;

final class ComposableSingletons$GlassLabActivityKt$1 implements e_2 {
    public static final ComposableSingletons$GlassLabActivityKt$1 INSTANCE = new ComposableSingletons$GlassLabActivityKt$1();

    public ComposableSingletons$GlassLabActivityKt$1() {
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        q_2 composer = (q_2) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skips the content when the composer reports nothing has changed.
        if (composer.Y(changed & 1, (changed & 3) != 2)) {
            GlassLabActivityKt.GlassLab(0, composer);
        } else {
            composer.b0();
        }
        return z_2.a;
    }
}
