/*
 * Trims the text held in a Compose state and passes it to onSubmit only when something remains.
 * Both variants run the same code, and the state itself is never changed.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

public final class TrimmedTextSubmitAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final kotlin.jvm.functions.Function1 onSubmit;
    public final androidx.compose.runtime.MutableState textState;

    public TrimmedTextSubmitAction(kotlin.jvm.functions.Function1 onSubmit, androidx.compose.runtime.MutableState textState, int variant) {
        this.variant = variant;
        this.onSubmit = onSubmit;
        this.textState = textState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                {
                    // Kotlin's trim strips leading and trailing whitespace, so "  abc " submits
                    // "abc", while "   " is dropped without calling onSubmit.
                    String text = kotlin.text.StringsKt.trim((CharSequence) (String) this.textState.getValue()).toString();
                    if (text.length() > 0) {
                        this.onSubmit.invoke(text);
                    }
                    // Returned whether or not onSubmit ran, so callers cannot tell a skipped
                    // submit from a sent one.
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    String text = kotlin.text.StringsKt.trim((CharSequence) (String) this.textState.getValue()).toString();
                    if (text.length() > 0) {
                        this.onSubmit.invoke(text);
                    }
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
