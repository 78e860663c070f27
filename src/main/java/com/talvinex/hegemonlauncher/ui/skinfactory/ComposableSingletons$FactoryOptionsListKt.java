/*
 * Holds one m0.e_2 object that wraps FactoryOptionsListComposable.INSTANCE, built once during
 * class initialization; getLambda1 returns that same object on every call.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

public final class ComposableSingletons$FactoryOptionsListKt {
    public static final ComposableSingletons$FactoryOptionsListKt INSTANCE = new ComposableSingletons$FactoryOptionsListKt();
    private static B9.e_2 lambda1;

    static {
        FactoryOptionsListComposable content = FactoryOptionsListComposable.INSTANCE;
        lambda1 = new m0.e_2(content, false, -820030699);
    }

    public static B9.e_2 getLambda1() {
        return lambda1;
    }
}
