/*
 * Builds a no-argument action that forwards the stored label to a one-argument callback and then
 * writes false into a Compose MutableState. Every kind value runs the same steps, so kind does not
 * change the outcome.
 */
package com.talvinex.hegemonlauncher.ui.player;

/** Passes the label to the callback, then sets the state to false. */

public final class ResetAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 onAction;
    public final String label;
    public final androidx.compose.runtime.MutableState state;

    /**
     * The parameter order is kind, callback, state, then label, which differs from the field
     * order.
     */
    public ResetAction(int kind, kotlin.jvm.functions.Function1 onAction, androidx.compose.runtime.MutableState state, String label) {
        this.kind = kind;
        this.onAction = onAction;
        this.label = label;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
            case 1: {
                // The callback runs before the state is written. If it reads the same state, it
                // still sees the earlier value.
                this.onAction.invoke(this.label);
                Boolean hidden = Boolean.FALSE;
                this.state.setValue(hidden);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                this.onAction.invoke(this.label);
                Boolean hidden = Boolean.FALSE;
                this.state.setValue(hidden);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
