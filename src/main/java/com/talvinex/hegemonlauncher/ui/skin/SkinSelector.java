/*
 * Declares no methods; its private constructor leaves INSTANCE as the only instance.
 */
package com.talvinex.hegemonlauncher.ui.skin;

public final class SkinSelector {
    public static final int $stable = 0;
    public static final SkinSelector INSTANCE = new SkinSelector();

    private SkinSelector() {
    }
}
