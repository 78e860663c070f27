/*
 * Posts a ShowKeyboardRunnable for the stored EditText each time focus is gained; losing focus
 * does nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

public final class EditTextFocusListener implements View.OnFocusChangeListener {
    public final EditText editText;
    public final Context context;

    public EditTextFocusListener(EditText editText, Context context) {
        this.editText = editText;
        this.context = context;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            EditText editText = this.editText;
            // View.post queues the runnable on the UI thread, so it runs after this focus callback
            // returns.
            editText.post(new ShowKeyboardRunnable(this.context, editText, 0));
        }
    }
}
