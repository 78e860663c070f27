/*
 * Requests focus on the EditText held in a state holder, then posts a ShowKeyboardRunnable to that
 * view, so the keyboard step runs later from the view's message queue rather than inside this
 * call. kind only sets the mode given to the runnable: kind 0 passes 0, while kind 1 and every
 * other kind pass 1.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import android.content.Context;
import android.widget.EditText;

/** Focuses the held text field and then opens the keyboard for it. */
public final class FocusEditTextAction implements B9.a_2 {
    public final int kind_;
    public final e0.c0_2 state_;
    public final Context context_;

    public FocusEditTextAction(int kind, Context context, e0.c0_2 state) {
        this.kind_ = kind;
        this.state_ = state;
        this.context_ = context;
    }

    @Override
    public final Object invoke() {
        EditText editText;
        // The three branches differ only in the mode passed to ShowKeyboardRunnable.
        switch (this.kind_) {
            case 0:
                editText = (EditText) this.state_.getValue();
                // The holder may hold null; then neither focus nor the keyboard is requested.
                if (editText != null) {
                    editText.requestFocus();
                    // Focus is requested first, so the posted runnable runs once the field already
                    // has focus.
                    editText.post(new ShowKeyboardRunnable(this.context_, editText, 0));
                }
                break;
            case 1:
                editText = (EditText) this.state_.getValue();
                if (editText != null) {
                    editText.requestFocus();
                    editText.post(new ShowKeyboardRunnable(this.context_, editText, 1));
                }
                break;
            default:
                editText = (EditText) this.state_.getValue();
                if (editText != null) {
                    editText.requestFocus();
                    editText.post(new ShowKeyboardRunnable(this.context_, editText, 1));
                }
        }

        return n9.z_2.a;
    }
}
