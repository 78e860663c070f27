package com.talvinex.hegemonlauncher.ui.lab;

import m0.e_2;

public final class ComposableSingletons$GlassLabActivityKt {
    public static final ComposableSingletons$GlassLabActivityKt INSTANCE = new ComposableSingletons$GlassLabActivityKt();
    /**
     * Wrapped once at class load. getLambda_1 returns the same object every time.
     */
    private static B9.e_2 lambda_1 = new e_2(ComposableSingletons$GlassLabActivityKt$1.INSTANCE, false, -1073127334);

    public static B9.e_2 getLambda_1() {
        return lambda_1;
    }
}
