/*
 * Wraps a one-argument callback as a no-argument function that passes it a Boolean fixed by kind:
 * TRUE for kind 1 and FALSE for every other kind.
 */
package com.talvinex.hegemonlauncher.ui.components;

public final class BooleanCallbackAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    // Selects which boolean value is passed to the callback.
    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;

    public BooleanCallbackAction(kotlin.jvm.functions.Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 1:
                this.callback.invoke(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            // Unknown kinds fall back to FALSE, the same as kind 0.
            default:
                this.callback.invoke(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
        }
    }
}
