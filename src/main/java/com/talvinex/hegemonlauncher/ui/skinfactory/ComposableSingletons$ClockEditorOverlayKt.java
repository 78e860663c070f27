/*
 * Holds one m0.e_2 object that wraps ClockEditorOverlayComposable.INSTANCE, built once during
 * class initialization; getLambda1 returns that same object on every call.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

public final class ComposableSingletons$ClockEditorOverlayKt {
    public static final ComposableSingletons$ClockEditorOverlayKt INSTANCE = new ComposableSingletons$ClockEditorOverlayKt();
    private static B9.e_2 lambda1;

    static {
        ClockEditorOverlayComposable content = ClockEditorOverlayComposable.INSTANCE;
        lambda1 = new m0.e_2(content, false, 1249279731);
    }

    public static B9.e_2 getLambda1() {
        return lambda1;
    }
}
