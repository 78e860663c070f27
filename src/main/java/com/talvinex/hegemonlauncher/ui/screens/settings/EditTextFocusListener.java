/*
 * Posts a SoftKeyboardRunnable onto its EditText whenever that field gains focus, with a code
 * chosen from kind: kind 0 gives 1, kind 1 gives 9, and any other kind gives 6. Losing focus does
 * nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * OnFocusChangeListener for EditText to show keyboard
 */
public final class EditTextFocusListener implements View.OnFocusChangeListener {
    /**
     * Selects which code is passed to SoftKeyboardRunnable; every value other than 0 and 1 shares
     * the default branch.
     */
    public final int kind;
    public final EditText editText;
    public final Context context;

    public EditTextFocusListener(EditText editText, Context context, int kind) {
        this.kind = kind;
        this.editText = editText;
        this.context = context;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                if (hasFocus) {
                    // Posting defers the runnable to a later pass of the view's message queue
                    // instead of running it inside this focus callback.
                    this.editText.post(new SoftKeyboardRunnable(this.context, this.editText, 1));
                }
                return;
            case 1:
                if (hasFocus) {
                    this.editText.post(new SoftKeyboardRunnable(this.context, this.editText, 9));
                }
                return;
            default:
                if (hasFocus) {
                    this.editText.post(new SoftKeyboardRunnable(this.context, this.editText, 6));
                }
                return;
        }
    }
}
