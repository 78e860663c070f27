/*
 * A listener for a WeTrakr token field that reacts only when actionId is 3. It either passes a
 * block built from the view model, tokenState and errorState to Q9.C_2.D on scope, or writes
 * o9.t_2.i into errorState, depending on K9.q_2.L applied to the token. In both paths it then
 * posts a SoftKeyboardRunnable, built with context and 10, to editText and returns true.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel;

public final class WeTrakrEditorActionListener implements TextView.OnEditorActionListener {
    public final Q9.A_2 scope;
    public final EditText editText;
    public final e0.c0_2 tokenState;
    public final WeTrakrViewModel weTrakrViewModel;
    public final e0.c0_2 errorState;
    public final Context context;

    public WeTrakrEditorActionListener(Q9.A_2 scope, EditText editText, e0.c0_2 tokenState, WeTrakrViewModel weTrakrViewModel, e0.c0_2 errorState, Context context) {
        this.scope = scope;
        this.editText = editText;
        this.tokenState = tokenState;
        this.weTrakrViewModel = weTrakrViewModel;
        this.errorState = errorState;
        this.context = context;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean z;
        // 3 is the IME search action
        if (actionId == 3) {
            e0.c0_2 tokenState = this.tokenState;
            // tokenState is cast straight to String, so it must hold one. A false result from
            // K9.q_2.L starts the block, and a true result writes the error value instead.
            boolean blank = K9.q_2.L((String) tokenState.getValue());
            e0.c0_2 errorState = this.errorState;
            if (!blank) {
                WeTrakrViewModel viewModel = this.weTrakrViewModel;
                HomeScreenSettingsKt$EditRowBox$17$1$1$17$1$1$1$2$1 o = new HomeScreenSettingsKt$EditRowBox$17$1$1$17$1$1$1$2$1(viewModel, tokenState, errorState, null);
                Q9.C_2.D(this.scope, null, null, o, 3);
            } else {
                errorState.setValue(o9.t_2.i);
            }
            EditText editText = this.editText;
            Context context = this.context;
            editText.post(new SoftKeyboardRunnable(context, editText, 10));
            z = true;
        } else {
            // Other action ids return false, leaving the event to the default editor handling.
            z = false;
        }
        return z;
    }
}
