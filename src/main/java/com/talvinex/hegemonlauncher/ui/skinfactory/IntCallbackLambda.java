/*
 * Turns a one-argument callback into a no-argument action that calls it with a fixed step. Two
 * instances over the same callback give a -1 action and a +1 action.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IntCallbackLambda implements Function0 {
    public final int variant;
    public final Function1 callback;

    public IntCallbackLambda(Function1 callback, int variant) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Variant 0 passes -1. Every other variant passes 1 in the default branch. The int
                // is boxed to Integer for Function1.
                this.callback.invoke(-1);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(1);
                return Unit.INSTANCE;
        }
    }
}
