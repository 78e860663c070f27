/*
 * Wraps a no-argument callback so that calling it runs the callback only when the enabled flag
 * given at construction is true, and it returns Unit.INSTANCE either way.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalInvokeAction implements Function0 {
    public final int mode;
    public final boolean enabled;
    public final Function0 action;

    public ConditionalInvokeAction(int mode, Function0 action, boolean enabled) {
        this.mode = mode;
        this.enabled = enabled;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Both branches are identical, so any mode value gives the same guarded call.
        switch (mode) {
            case 0:
                if (enabled) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            default:
                if (enabled) {
                    action.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
