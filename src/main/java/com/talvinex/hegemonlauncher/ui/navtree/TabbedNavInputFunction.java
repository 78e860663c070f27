/*
 * Adapts a TabbedNavInputs into a Function0 that, by kind, reports whether a tab index resolves,
 * the tab row count, or the active row's index, each read anew per call.
 */
package com.talvinex.hegemonlauncher.ui.navtree;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class TabbedNavInputFunction implements Function0 {
    // 0: whether a tab is resolved, 1: tab count, otherwise the active tab index
    public final int kind;
    public final TabbedNavInputs inputs;

    public TabbedNavInputFunction(TabbedNavInputs tabbedNavInputs, int kind) {
        this.kind = kind;
        this.inputs = tabbedNavInputs;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return HomeNavTree.resolveTabIndex(this.inputs) != null;
            case 1:
                return ((List) this.inputs.getTabRowIds().invoke()).size();
            default: {
                String str = (String) this.inputs.getActiveRowId().invoke();
                Integer index = null;
                if (str != null) {
                    int indexOf = ((List) this.inputs.getTabRowIds().invoke()).indexOf(str);
                    Integer found = indexOf;
                    // indexOf returns -1 for an absent id, so an unknown or null active row yields
                    // null, not -1; active "b" in [a, b] yields 1.
                    if (indexOf >= 0) {
                        index = found;
                    }
                }
                return index;
            }
        }
    }
}
