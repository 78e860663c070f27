/*
 * Writes a reset value into a state holder and then runs a callback. Mode 0 writes -1 and any
 * other mode writes false, so the holder's expected type depends on the mode.
 */
package com.talvinex.hegemonlauncher.ui.screens;

public final class ResetAndInvokeAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final androidx.compose.runtime.MutableState state;
    public final kotlin.jvm.functions.Function0 action;
    public final int switch_mode;

    /**
     * The argument order is mode, callback, state, which differs from the field order.
     */
    public ResetAndInvokeAction(int i, kotlin.jvm.functions.Function0 function0, androidx.compose.runtime.MutableState mutableState) {
        switch_mode = i;
        action = function0;
        state = mutableState;
    }

    @Override
    public final kotlin.Unit invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        kotlin.jvm.functions.Function0 function0 = this.action;
        androidx.compose.runtime.MutableState mutableState = this.state;
        switch (switch_mode) {
            case 0:
                // The state is written before the callback runs, so the callback already sees the
                // reset value.
                mutableState.setValue(-1);
                function0.invoke();
                return unit;
            default:
                mutableState.setValue(false);
                function0.invoke();
                return unit;
        }
    }
}
