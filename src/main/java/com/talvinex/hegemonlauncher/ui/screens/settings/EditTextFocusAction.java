/*
 * Asks the EditText currently held in focusState to run a SoftKeyboardRunnable, built from that
 * view, the context and an int chosen by index. The runnable is queued with View.post, so it runs
 * later on the view's UI thread instead of inside this call. When the state holds no EditText,
 * nothing is queued and the call just returns the unit value.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import android.content.Context;
import android.widget.EditText;

public final class EditTextFocusAction implements kotlin.jvm.functions.Function0 {
    public final int index;
    public final androidx.compose.runtime.MutableState focusState;
    public final Context context;

    public EditTextFocusAction(int index, Context context, androidx.compose.runtime.MutableState focusState) {
        this.index = index;
        this.focusState = focusState;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // index maps to the runnable's int as 0 to 0, 1 to 2, 2 to 3, 3 to 5 and 4 to 4. Any other
        // index, negative ones included, gives 11.
        switch (index) {
        case 0: {
            androidx.compose.runtime.MutableState focusState = this.focusState;
            // The view is read from focusState when invoked, not when this object is built, so an
            // EditText stored in the state after construction is still the one targeted.
            EditText value = (EditText) focusState.getValue();
            if (value != null) {
                value.post(new SoftKeyboardRunnable(value, this.context, 0));
            }
            return kotlin.Unit.INSTANCE;
        }
        case 1: {
            androidx.compose.runtime.MutableState focusState = this.focusState;
            EditText value = (EditText) focusState.getValue();
            if (value != null) {
                value.post(new SoftKeyboardRunnable(value, this.context, 2));
            }
            return kotlin.Unit.INSTANCE;
        }
        case 2: {
            androidx.compose.runtime.MutableState focusState = this.focusState;
            EditText value = (EditText) focusState.getValue();
            if (value != null) {
                value.post(new SoftKeyboardRunnable(value, this.context, 3));
            }
            return kotlin.Unit.INSTANCE;
        }
        case 3: {
            androidx.compose.runtime.MutableState focusState = this.focusState;
            EditText value = (EditText) focusState.getValue();
            if (value != null) {
                value.post(new SoftKeyboardRunnable(value, this.context, 5));
            }
            return kotlin.Unit.INSTANCE;
        }
        case 4: {
            androidx.compose.runtime.MutableState focusState = this.focusState;
            EditText value = (EditText) focusState.getValue();
            if (value != null) {
                value.post(new SoftKeyboardRunnable(value, this.context, 4));
            }
            return kotlin.Unit.INSTANCE;
        }
        default: {
            androidx.compose.runtime.MutableState focusState = this.focusState;
            EditText value = (EditText) focusState.getValue();
            if (value != null) {
                value.post(new SoftKeyboardRunnable(value, this.context, 11));
            }
            return kotlin.Unit.INSTANCE;
        }
        }
    }

}
