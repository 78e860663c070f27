/*
 * Stores a chosen numeric value as text in a state holder and closes its dropdown in
 * FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$6. Variant 0 closes the second menu, and any
 * other variant closes the third. FilterChipActions variants 5 and 6 clear the same two menus.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

public final class FilterDoubleActions implements B9.a_2 {
    public final int variant;
    public final double number;
    public final e0.c0_2 valueState;
    public final e0.c0_2 expandedState;

    public FilterDoubleActions(double d, e0.c0_2 mutableState, e0.c0_2 mutableState2, int i) {
        this.variant = i;
        this.number = d;
        this.valueState = mutableState;
        this.expandedState = mutableState2;
    }

    @Override
    public final Object invoke() {
        n9.z_2 unit = n9.z_2.a;
        e0.c0_2 mutableState = this.expandedState;
        e0.c0_2 mutableState2 = this.valueState;
        double d = this.number;
        switch (this.variant) {
            case 0:
                // String.valueOf on a double always keeps a decimal part, so 7 is stored as "7.0"
                // and 7.5 as "7.5".
                String value = String.valueOf(d);
                mutableState2.setValue(value);
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$6.setSecondMenuExpanded(mutableState, false);
                return unit;
            default:
                // The value is written before the menu is closed, matching variant 0.
                String value2 = String.valueOf(d);
                mutableState2.setValue(value2);
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$6.setThirdMenuExpanded(mutableState, false);
                return unit;
        }
    }
}
