/*
 * Holds one static key handler that setKeyHandler replaces and dispatchKey forwards events to.
 * While no handler is set, dispatchKey returns false.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import android.view.KeyEvent;

public final class SkinFactoryKeys {
    public static final int $stable = 8;
    public static final SkinFactoryKeys INSTANCE = new SkinFactoryKeys();
    private static volatile kotlin.jvm.functions.Function1<KeyEvent, Boolean> handler;

    private SkinFactoryKeys() {
    }

    public static boolean dispatchKey(KeyEvent event) {
        // The volatile field is read once into a local, so a concurrent setKeyHandler(null)
        // between the check and the call cannot cause a null dereference.
        kotlin.jvm.functions.Function1<KeyEvent, Boolean> function1 = handler;
        if (function1 != null) {
            return function1.invoke(event).booleanValue();
        }
        return false;
    }

    public static void setKeyHandler(kotlin.jvm.functions.Function1<KeyEvent, Boolean> handler) {
        SkinFactoryKeys.handler = handler;
    }
}
