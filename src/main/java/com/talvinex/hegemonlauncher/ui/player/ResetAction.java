package com.talvinex.hegemonlauncher.ui.player;

/** Passes the label to the callback, then sets the state to false. */

public final class ResetAction implements B9.a_2 {
    public final int kind;
    public final B9.c_2 onAction;
    public final String label;
    public final e0.c0_2 state;

    public ResetAction(int kind, B9.c_2 onAction, e0.c0_2 state, String label) {
        this.kind = kind;
        this.onAction = onAction;
        this.label = label;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Every kind runs the same steps. The callback receives the label before the state becomes
        // false, so during the callback the state still holds its previous value.
        switch (this.kind) {
            case 0:
            case 1: {
                this.onAction.invoke(this.label);
                Boolean hidden = Boolean.FALSE;
                this.state.setValue(hidden);
                return n9.z_2.a;
            }
            default: {
                this.onAction.invoke(this.label);
                Boolean hidden = Boolean.FALSE;
                this.state.setValue(hidden);
                return n9.z_2.a;
            }
        }
    }
}
