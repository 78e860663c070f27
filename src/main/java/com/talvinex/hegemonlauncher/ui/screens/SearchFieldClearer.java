/*
 * Clears the query to an empty string, then deals with the soft input. If an EditText is stored,
 * it posts a SoftInputRunnable on it, with mode 0 in branch 0 and mode 5 otherwise. If no EditText
 * is stored, it passes the scope and a new SearchScreenKt object built from the context to
 * Q9.C_2.D. The two modes differ only in the runnable mode and the object's class.
 */
package com.talvinex.hegemonlauncher.ui.screens;

import android.content.Context;
import android.widget.EditText;

public final class SearchFieldClearer implements B9.a_2 {
    public final e0.c0_2 queryState;
    public final Context context;
    public final e0.c0_2 editTextState;
    public final int switch_mode;
    public final Q9.A_2 scope;

    public SearchFieldClearer(e0.c0_2 mutableState, e0.c0_2 mutableState2, Context context, Q9.A_2 coroutineScope, int i) {
        switch_mode = i;
        queryState = mutableState;
        editTextState = mutableState2;
        this.context = context;
        scope = coroutineScope;
    }

    @Override // B9.a_2
    public final Object invoke() {
        switch (switch_mode) {
            case 0:
                // The query is cleared first, so whichever path follows runs with the text already
                // empty.
                this.queryState.setValue("");
                EditText editText = (EditText) this.editTextState.getValue();
                Context context = this.context;
                // A null EditText means posting is impossible, so the context-only path through
                // the scope is taken instead.
                if (editText != null) {
                    editText.post(new SoftInputRunnable(editText, context, 0));
                } else {
                    Q9.C_2.D(this.scope, null, null, new SearchScreenKt$SearchScreen$9$1$1$1$1$5$3$1$2$1(context, null), 3);
                }
                return n9.z_2.a;
            default:
                this.queryState.setValue("");
                EditText editText2 = (EditText) this.editTextState.getValue();
                Context context2 = this.context;
                if (editText2 != null) {
                    editText2.post(new SoftInputRunnable(editText2, context2, 5));
                } else {
                    Q9.C_2.D(this.scope, null, null, new SearchScreenKt$SearchScreen$9$1$1$1$1$5$4$1$2$1(context2, null), 3);
                }
                return n9.z_2.a;
        }
    }
}
