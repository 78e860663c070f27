/*
 * When run, this Runnable posts a new FocusInputRunnable, built with argument 0, to editText with
 * a 100 ms delay, so the input runnable fires one delay after this one runs.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import android.widget.EditText;

public final class FocusEditTextRunnable implements Runnable {
    public final EditText editText;

    public FocusEditTextRunnable(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void run() {
        FocusInputRunnable runnable = new FocusInputRunnable(0);
        this.editText.postDelayed(runnable, 100L);
    }
}
