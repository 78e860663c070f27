/*
 * Forwards a selected item to the fragment, choosing the dispatch path by mode. Mode 1 uses
 * dispatchFocusToListenerAlt, mode 3 uses dispatchFocusWithTag, and every other value, including 0
 * and 2, uses dispatchFocusToListener. Only the item object is forwarded.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow;

import androidx.leanback.widget.T_2;
import androidx.leanback.widget.g0_2;
import androidx.leanback.widget.l0_2;

public final class RowSelectionListener {
    public final int mode;
    public final LeanbackRowsFragment fragment;

    public RowSelectionListener(LeanbackRowsFragment leanbackRowsFragment, int i) {
        this.mode = i;
        this.fragment = leanbackRowsFragment;
    }

    public void onItemSelected(g0_2 itemViewHolder, Object obj, T_2 rowViewHolder, Object row) {
        // The cast runs before dispatch, so a row of any other type throws ClassCastException and
        // nothing reaches the fragment.
        l0_2 selectedValue = (l0_2) row;
        switch (this.mode) {
            case 1:
                LeanbackRowsFragment.dispatchFocusToListenerAlt(this.fragment, obj);
                break;
            case 3:
                LeanbackRowsFragment.dispatchFocusWithTag(this.fragment, obj);
                break;
            default:
                LeanbackRowsFragment.dispatchFocusToListener(this.fragment, obj);
                break;
        }
    }
}
