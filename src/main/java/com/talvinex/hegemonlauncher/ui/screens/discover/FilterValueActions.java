/*
 * Stores a chosen whole number as decimal text in a state holder and closes the matching dropdown.
 * Variants 0, 1 and 2 close the first, third and fourth menus of
 * FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$5. Variant 3 closes the second menu of the
 * $4$8 class, and any other value its third menu. FilterChipActions variants 0, 2, 3, 9 and 10
 * clear these same menus.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

public final class FilterValueActions implements B9.a_2 {
    public final int variant;
    public final int number;
    public final e0.c0_2 valueState;
    public final e0.c0_2 expandedState;

    /**
     * The first int is the value to store and the last one is the variant; swapping them stores
     * the variant number instead.
     */
    public FilterValueActions(int i, e0.c0_2 mutableState, e0.c0_2 mutableState2, int i2) {
        this.variant = i2;
        this.number = i;
        this.valueState = mutableState;
        this.expandedState = mutableState2;
    }

    @Override
    public final Object invoke() {
        n9.z_2 unit = n9.z_2.a;
        e0.c0_2 mutableState = this.expandedState;
        e0.c0_2 mutableState2 = this.valueState;
        int i = this.number;
        switch (this.variant) {
            case 0:
                // String.valueOf on an int gives plain decimal text with no decimal part, so 120
                // becomes "120" and -5 becomes "-5", unlike the "7.0" form from
                // FilterDoubleActions.
                String value = String.valueOf(i);
                mutableState2.setValue(value);
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$5.setFirstMenuExpanded(mutableState, false);
                return unit;
            case 1:
                String value2 = String.valueOf(i);
                mutableState2.setValue(value2);
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$5.setThirdMenuExpanded(mutableState, false);
                return unit;
            case 2:
                String value3 = String.valueOf(i);
                mutableState2.setValue(value3);
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$5.setFourthMenuExpanded(mutableState, false);
                return unit;
            case 3:
                String value4 = String.valueOf(i);
                mutableState2.setValue(value4);
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$8.setSecondMenuExpanded(mutableState, false);
                return unit;
            // Variant 4 and any value outside 0-3 take this branch.
            default:
                String value5 = String.valueOf(i);
                mutableState2.setValue(value5);
                FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$8.setThirdMenuExpanded(mutableState, false);
                return unit;
        }
    }
}
