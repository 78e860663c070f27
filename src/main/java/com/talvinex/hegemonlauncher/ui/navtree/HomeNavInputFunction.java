/*
 * Adapts a HomeNavInputs into a Function0 whose result, chosen by kind, is read fresh from the
 * inputs on every invoke.
 */
package com.talvinex.hegemonlauncher.ui.navtree;

import kotlin.jvm.functions.Function0;

public final class HomeNavInputFunction implements Function0 {
    // 0: whether there are rows, otherwise the focus id of the selected tab
    public final int kind;
    public final HomeNavInputs inputs;

    public HomeNavInputFunction(HomeNavInputs homeNavInputs, int kind) {
        this.kind = kind;
        this.inputs = homeNavInputs;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // A count of 0 or less gives false, so 3 rows gives true.
                return ((Number) this.inputs.getRowCount().invoke()).intValue() > 0;
            default:
                return HomeNavTree.tabFocusId(((Number) this.inputs.getSelectedTab().invoke()).intValue());
        }
    }
}
