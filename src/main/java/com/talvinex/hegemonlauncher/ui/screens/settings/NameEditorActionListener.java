/*
 * A listener for a name field that reacts only when actionId is 3. If nameState holds a non-empty
 * string, it builds an EditRowBox block from context, nameState, stateE and stateF and passes it
 * to Q9.C_2.D on scope. In every case it then posts a SoftKeyboardRunnable, built with doneContext
 * and 7, to editText.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

public final class NameEditorActionListener implements TextView.OnEditorActionListener {
    public final Q9.A_2 scope;
    public final EditText editText;
    public final e0.c0_2 nameState;
    public final Context context;
    public final e0.c0_2 stateE;
    public final e0.c0_2 stateF;
    public final Context doneContext;

    public NameEditorActionListener(Q9.A_2 scope, EditText editText, e0.c0_2 nameState, Context context, e0.c0_2 stateE, e0.c0_2 stateF, Context doneContext) {
        this.scope = scope;
        this.editText = editText;
        this.nameState = nameState;
        this.context = context;
        this.stateE = stateE;
        this.stateF = stateF;
        this.doneContext = doneContext;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean z;
        // 3 is the IME search action
        if (actionId == 3) {
            e0.c0_2 nameState = this.nameState;
            // An empty name skips the block, but the keyboard runnable below is still posted.
            // nameState must hold a String, because length() is called on it directly.
            if (((String) nameState.getValue()).length() > 0) {
                e0.c0_2 stateE = this.stateE;
                e0.c0_2 stateF = this.stateF;
                Context context = this.context;
                HomeScreenSettingsKt$EditRowBox$17$1$1$26$1$1$1$2$1 o = new HomeScreenSettingsKt$EditRowBox$17$1$1$26$1$1$1$2$1(context, nameState, stateE, stateF, null);
                Q9.C_2.D(this.scope, null, null, o, 3);
            }
            EditText editText = this.editText;
            Context doneContext = this.doneContext;
            // Posting, rather than running inline, makes the runnable execute after this callback
            // has returned.
            editText.post(new SoftKeyboardRunnable(doneContext, editText, 7));
            // Returning true reports action 3 as consumed.
            z = true;
        } else {
            // Every other action id returns false, so the default editor handling still runs.
            z = false;
        }
        return z;
    }
}
