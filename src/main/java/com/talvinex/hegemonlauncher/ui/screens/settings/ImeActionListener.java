/*
 * Forwards the text of a TextView to onSubmit when the keyboard reports the Done action, and
 * consumes only that action.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * OnEditorActionListener for IME action detection
 */
public final class ImeActionListener implements TextView.OnEditorActionListener {
    public final kotlin.jvm.functions.Function1 onSubmit;

    public ImeActionListener(kotlin.jvm.functions.Function1 onSubmit) {
        this.onSubmit = onSubmit;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            // Returning false for any other action leaves it unconsumed, so the framework applies
            // its default handling.
            return false;
        }
        String text = textView.getText().toString();
        this.onSubmit.invoke(text);
        return true;
    }
}
