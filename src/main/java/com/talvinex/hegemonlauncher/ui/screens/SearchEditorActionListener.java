/*
 * Listens for editor actions and only handles action id 3. For that action, it searches with the
 * current query when the query is non-empty, posts a SoftInputRunnable with mode 4 on the
 * EditText, and returns true. Any other action returns false, leaving it to the default handling.
 */
package com.talvinex.hegemonlauncher.ui.screens;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.talvinex.hegemonlauncher.ui.search.SearchViewModel;

public final class SearchEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    public final androidx.compose.runtime.MutableState queryState;
    public final SearchViewModel viewModel;
    public final EditText editText;
    public final Context context;

    public SearchEditorActionListener(androidx.compose.runtime.MutableState mutableState, SearchViewModel searchViewModel, EditText editText, Context context) {
        queryState = mutableState;
        viewModel = searchViewModel;
        this.editText = editText;
        this.context = context;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        // 3 is the IME "search" action
        if (actionId == 3) {
            // An empty query skips the search, but the runnable is still posted and the action
            // still counts as handled.
            if (((CharSequence) this.queryState.getValue()).length() > 0) {
                this.viewModel.performSearch((String) this.queryState.getValue());
            }
            EditText editText = this.editText;
            Context context = this.context;
            // This runnable takes the context first and the EditText second, the reverse of the
            // EditText-first form used when clearing the field.
            editText.post(new SoftInputRunnable(context, editText, 4));
            handled = true;
        }
        return handled;
    }
}
