/*
 * Handles editor action 6 for a search field by reading the query string from shared state. When
 * K9.q_2.L returns false for that string, it runs $onSearchStart first. It then passes the string
 * form of K9.q_2.n0 applied to the query to $onSearch.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import android.view.KeyEvent;
import android.widget.TextView;

import e0.k1_2;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final B9.a_2 $onSearchStart;
    public final B9.c_2 $onSearch;
    public final e0.c0_2 $queryState$delegate;

    public SearchEditorActionListener(B9.a_2 $onSearchStart_, B9.c_2 $onSearch_, e0.c0_2 $queryState$delegate) {
        this.$onSearchStart = $onSearchStart_;
        this.$onSearch = $onSearch_;
        this.$queryState$delegate = $queryState$delegate;
    }

    @Override
    public final boolean onEditorAction(android.widget.TextView textView, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            k1_2 queryState = this.$queryState$delegate;
            if (!K9.q_2.L((String) queryState.getValue())) {
                this.$onSearchStart.invoke();
                this.$onSearch.invoke(K9.q_2.n0((String) queryState.getValue()).toString());
            }
            // Action 6 is reported as handled even when the check skips the search. Any other
            // action returns false, leaving it to other handlers.
            return true;
        }
        return false;
    }
}
