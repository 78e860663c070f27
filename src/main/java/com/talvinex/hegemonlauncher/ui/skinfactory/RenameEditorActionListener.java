/*
 * Treats only the done action of a text field's keyboard as handled. When enterSubmits is true,
 * that action hides the keyboard through FactoryRenameKt.hideKeyboard, takes the current text from
 * textState, passes it through K9.q_2.n0 and toString, and hands the result to onSubmit. When
 * enterSubmits is false, the done action is still reported as handled, but nothing is submitted.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import e0.k1_2;

/** Submits the trimmed name when the keyboard's done action is pressed. */
public final class RenameEditorActionListener implements TextView.OnEditorActionListener {
    public final boolean enterSubmits;
    public final B9.c_2 onSubmit;
    public final Context context;
    public final e0.c0_2 state;
    public final e0.c0_2 textState;

    public RenameEditorActionListener(boolean enterSubmits, B9.c_2 onSubmit, Context context, e0.c0_2 state, e0.c0_2 textState) {
        this.enterSubmits = enterSubmits;
        this.onSubmit = onSubmit;
        this.context = context;
        this.state = state;
        this.textState = textState;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled;
        // 6 is EditorInfo.IME_ACTION_DONE.
        if (actionId == 6) {
            k1_2 text = this.textState;
            if (this.enterSubmits) {
                // The keyboard is hidden before onSubmit runs, so the callback runs after that
                // request.
                FactoryRenameKt.hideKeyboard(this.context, this.state);
                String name = K9.q_2.n0((String) text.getValue()).toString();
                this.onSubmit.invoke(name);
            }

            // Done counts as handled even when enterSubmits is false.
            handled = true;
        } else {
            // Other actions return false, which leaves them to the text view's default handling.
            handled = false;
        }

        return handled;
    }
}
