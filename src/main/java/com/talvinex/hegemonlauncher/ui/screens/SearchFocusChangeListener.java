/*
 * Reacts to focus changes on the search EditText by posting a SoftInputRunnable: mode 2 when focus
 * is gained and mode 3 when it is lost. Posting defers the runnable until after this callback
 * returns.
 */
package com.talvinex.hegemonlauncher.ui.screens;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.talvinex.hegemonlauncher.util.AppLogger;

public final class SearchFocusChangeListener implements android.view.View.OnFocusChangeListener {
    public final EditText editText;
    public final Context context;

    public SearchFocusChangeListener(EditText editText, Context context) {
        this.editText = editText;
        this.context = context;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        EditText editText = this.editText;
        Context context = this.context;
        if (hasFocus) {
            AppLogger.INSTANCE.getClass();
            editText.post(new SoftInputRunnable(context, editText, 2));
            return;
        }
        AppLogger.INSTANCE.getClass();
        editText.post(new SoftInputRunnable(context, editText, 3));
    }
}
