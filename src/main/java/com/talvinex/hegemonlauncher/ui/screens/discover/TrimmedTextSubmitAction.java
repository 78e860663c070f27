package com.talvinex.hegemonlauncher.ui.screens.discover;

/**
 * On invoke, submits the converted text of textState to onSubmit, but only when that text is
 * non-empty. Both variants behave the same.
 */
public final class TrimmedTextSubmitAction implements B9.a_2 {
    public final int variant;
    public final B9.c_2 onSubmit;
    public final e0.c0_2 textState;

    public TrimmedTextSubmitAction(B9.c_2 onSubmit, e0.c0_2 textState, int variant) {
        this.variant = variant;
        this.onSubmit = onSubmit;
        this.textState = textState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                {
                    // The state value is cast to String, so a non-String value throws
                    // ClassCastException before anything is submitted.
                    String text = K9.q_2.n0((String) this.textState.getValue()).toString();
                    // Empty text is dropped without calling onSubmit, so the callback never
                    // receives an empty string.
                    if (text.length() > 0) {
                        this.onSubmit.invoke(text);
                    }
                    return n9.z_2.a;
                }
            default:
                {
                    String text = K9.q_2.n0((String) this.textState.getValue()).toString();
                    if (text.length() > 0) {
                        this.onSubmit.invoke(text);
                    }
                    return n9.z_2.a;
                }
        }
    }
}
