package com.talvinex.hegemonlauncher.ui.screens.discover;

/**
 * Passes the two current string states to onConfirm. All variants run the same code.
 */
public final class StringPairAction implements B9.a_2 {
    public final int variant;
    public final B9.e_2 onConfirm;
    public final e0.c0_2 firstState;
    public final e0.c0_2 secondState;

    public StringPairAction(B9.e_2 onConfirm, e0.c0_2 firstState, e0.c0_2 secondState, int variant) {
        this.variant = variant;
        this.onConfirm = onConfirm;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                {
                    // Values are read at invoke time, not at construction. A non-String value
                    // throws ClassCastException, while null is passed through as is.
                    this.onConfirm.invoke((String) this.firstState.getValue(), (String) this.secondState.getValue());
                    return n9.z_2.a;
                }
            case 1:
                {
                    this.onConfirm.invoke((String) this.firstState.getValue(), (String) this.secondState.getValue());
                    return n9.z_2.a;
                }
            default:
                {
                    this.onConfirm.invoke((String) this.firstState.getValue(), (String) this.secondState.getValue());
                    return n9.z_2.a;
                }
        }
    }
}
