/*
 * Each invoke reads the TabbedState held since construction at the moment it is called, without
 * caching, so results follow later changes to the tabs and rows.
 */
package com.talvinex.hegemonlauncher.ui.homelayout;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

// Supplies the tabs' row ids (mode 0), the active row id (mode 1) or the row count (other modes).
public final class TabbedStateSupplier implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final TabbedState state;

    public TabbedStateSupplier(TabbedState tabbedState, int mode) {
        this.mode = mode;
        this.state = tabbedState;
    }

    @Override
    public final Object invoke() {
        TabbedState tabbedState = this.state;
        switch (this.mode) {
            case 0: {
                TabbedRowsPresenter tabbedRowsPresenter = TabbedRowsPresenter.INSTANCE;
                Iterable tabs = (Iterable) tabbedState.getTabs();
                // The list is presized to the tab count when tabs is a Collection, or to 10
                // otherwise. Row ids are added in the iteration order of getTabs, one per tab,
                // with duplicates kept.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(tabs, 10));
                Iterator it = tabs.iterator();
                while (it.hasNext()) {
                    arrayList.add(((TabbedTab) it.next()).getRowId());
                }
                return arrayList;
            }
            case 1: {
                TabbedRowsPresenter tabbedRowsPresenter = TabbedRowsPresenter.INSTANCE;
                return tabbedState.getActiveRowId();
            }
            default: {
                TabbedRowsPresenter tabbedRowsPresenter = TabbedRowsPresenter.INSTANCE;
                // The row count is boxed as an Integer because Function0.invoke returns Object.
                return Integer.valueOf(tabbedState.getRows().size());
            }
        }
    }
}
