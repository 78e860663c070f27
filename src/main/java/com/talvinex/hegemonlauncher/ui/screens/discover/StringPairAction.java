/*
 * Passes the current contents of two Compose states to onConfirm as two Strings, first then
 * second, and returns kotlin.Unit. All three variants run the same code.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

public final class StringPairAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final kotlin.jvm.functions.Function2 onConfirm;
    public final androidx.compose.runtime.MutableState firstState;
    public final androidx.compose.runtime.MutableState secondState;

    public StringPairAction(kotlin.jvm.functions.Function2 onConfirm, androidx.compose.runtime.MutableState firstState, androidx.compose.runtime.MutableState secondState, int variant) {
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
                    // Both values are read at invoke time, not at construction, so edits made
                    // after the action was built reach onConfirm. A state holding a non-String
                    // throws ClassCastException, while null passes through.
                    this.onConfirm.invoke((String) this.firstState.getValue(), (String) this.secondState.getValue());
                    return kotlin.Unit.INSTANCE;
                }
            case 1:
                {
                    this.onConfirm.invoke((String) this.firstState.getValue(), (String) this.secondState.getValue());
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    this.onConfirm.invoke((String) this.firstState.getValue(), (String) this.secondState.getValue());
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
