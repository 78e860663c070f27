/*
 * Stores the captured string in a state holder and closes the dropdown it was picked from. Variant
 * 0 closes the second menu of FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$5, 1 the first
 * menu of the $4$6 class, and 2 the first menu of the $4$7 class. Any other variant closes the
 * first menu of the $4$8 class. FilterChipActions variants 1, 4, 7 and 8 clear these same menus.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

public final class FilterStringActions implements B9.a_2 {
    public final int variant;
    public final String value;
    public final e0.c0_2 valueState;
    public final e0.c0_2 expandedState;

    public FilterStringActions(String str, e0.c0_2 mutableState, e0.c0_2 mutableState2, int i) {
        this.variant = i;
        this.value = str;
        this.valueState = mutableState;
        this.expandedState = mutableState2;
    }

    @Override
    public final Object invoke() {
        n9.z_2 unit = n9.z_2.a;
        e0.c0_2 mutableState = this.expandedState;
        String str = this.value;
        e0.c0_2 mutableState2 = this.valueState;
        switch (this.variant) {
            case 0:
                // The captured string is passed without conversion, unlike the int and double
                // variants elsewhere, and it is written before the menu closes.
                mutableState2.setValue(str);
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$5.setSecondMenuExpanded(mutableState, false);
                return unit;
            case 1:
                mutableState2.setValue(str);
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$6.setFirstMenuExpanded(mutableState, false);
                return unit;
            case 2:
                mutableState2.setValue(str);
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$7.setFirstMenuExpanded(mutableState, false);
                return unit;
            // Variant 3 and any other value outside 0-2 take this branch.
            default:
                mutableState2.setValue(str);
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$8.setFirstMenuExpanded(mutableState, false);
                return unit;
        }
    }
}
