/*
 * Captures a fragment, row key, row index and position for later use. When invoked, it asks
 * LeanbackNavigationHandler.refreshRow to refresh that row, then returns z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow;

import B9.a_2;

import n9.z_2;

public final class RowRefreshCallback implements a_2 {
    public final LeanbackRowsFragment fragment;
    public final String rowKey;
    public final int rowIndex;
    public final int position;

    /**
     * Arguments map in order to fragment, row key, row index and position; note that the index
     * comes before the position.
     */
    public RowRefreshCallback(LeanbackRowsFragment leanbackRowsFragment, String str, int i, int i2) {
        this.fragment = leanbackRowsFragment;
        this.rowKey = str;
        this.rowIndex = i;
        this.position = i2;
    }

    @Override
    public final Object invoke() {
        LeanbackNavigationHandler leanbackNavigationHandler = LeanbackNavigationHandler.INSTANCE;
        LeanbackRowsFragment leanbackRowsFragment = this.fragment;
        leanbackNavigationHandler.getClass();
        LeanbackNavigationHandler.refreshRow(leanbackRowsFragment, this.rowKey, this.rowIndex, this.position);
        return z_2.a;
    }
}
