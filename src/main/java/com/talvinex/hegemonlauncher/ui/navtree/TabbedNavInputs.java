/*
 * Bundles three navigation functions: one supplying the list of tab row ids, one the active row
 * id, and a one-argument row index lookup. They are stored and returned as given, and
 * TabbedNavInputFunction calls the first two on each invoke.
 */
package com.talvinex.hegemonlauncher.ui.navtree;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TabbedNavInputs {
    public static final int $stable = 0;
    private final Function0 activeRowId;
    private final Function1 rowIndexOf;
    private final Function0 tabRowIds;

    public TabbedNavInputs(Function0 tabRowIds, Function0 activeRowId, Function1 rowIndexOf) {
        this.tabRowIds = tabRowIds;
        this.activeRowId = activeRowId;
        this.rowIndexOf = rowIndexOf;
    }

    public final Function0 getActiveRowId() {
        return this.activeRowId;
    }

    public final Function1 getRowIndexOf() {
        return this.rowIndexOf;
    }

    public final Function0 getTabRowIds() {
        return this.tabRowIds;
    }
}
