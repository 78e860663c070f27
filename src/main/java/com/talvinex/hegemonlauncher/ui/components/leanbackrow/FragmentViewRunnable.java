/*
 * Defers work on a fragment's view as a Runnable. Mode 0 restores the scroll position, and every
 * other mode configures the vertical grid view. Both go through static LeanbackRowsFragment
 * helpers that receive the fragment and view captured at construction.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow;

import android.view.View;

public final class FragmentViewRunnable implements Runnable {
    public final int mode;
    public final LeanbackRowsFragment fragment;
    public final View view;

    public FragmentViewRunnable(LeanbackRowsFragment leanbackRowsFragment, View view, int i) {
        this.mode = i;
        this.fragment = leanbackRowsFragment;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                LeanbackRowsFragment.restoreScrollPosition(this.fragment, this.view);
                break;
            default:
                LeanbackRowsFragment.configureVerticalGridView(this.fragment, this.view);
                break;
        }
    }
}
