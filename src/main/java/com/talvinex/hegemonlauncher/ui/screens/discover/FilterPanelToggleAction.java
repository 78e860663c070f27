/*
 * Sets one option flag to true through a static helper, unless the isActive flag given at
 * construction is already true, in which case invoke does nothing. Variants 0 to 7 call helpers on
 * FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$5, and variants 8 to 13 call helpers on the
 * $4$6 class. Each helper gets toggleState and true. Variants come in pairs that run identical
 * code. Any other variant writes RatingFilterType.QUALITY straight into toggleState.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

public final class FilterPanelToggleAction implements B9.a_2 {
    public final int variant;
    /**
     * Captured once when the action is built, so a later change to the option's real state is not
     * seen until a new action is created.
     */
    public final boolean isActive;
    public final e0.c0_2 toggleState;

    public FilterPanelToggleAction(boolean isActive, e0.c0_2 toggleState, int variant) {
        this.variant = variant;
        this.isActive = isActive;
        this.toggleState = toggleState;
    }

    @Override
    public final Object invoke() {
        n9.z_2 unit = n9.z_2.a;
        e0.c0_2 toggleState = this.toggleState;
        boolean isActive = this.isActive;
        // Variants 0-1 set selected, 2-3 focused, 4-5 expanded and 6-7 active on the $4$5 class.
        // Variants 8-9 set focused, 10-11 expanded and 12-13 selected on the $4$6 class. For
        // example, variant 9 with isActive false calls setOptionFocused of the $4$6 class.
        switch (this.variant) {
            case 0:
                if (!isActive) {
                    FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$5.setOptionSelected(toggleState, true);
                }
                return unit;
            case 1:
                if (!isActive) {
                    FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$5.setOptionSelected(toggleState, true);
                }
                return unit;
            case 2:
                if (!isActive) {
                    FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$5.setOptionFocused(toggleState, true);
                }
                return unit;
            case 3:
                if (!isActive) {
                    FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$5.setOptionFocused(toggleState, true);
                }
                return unit;
            case 4:
                if (!isActive) {
                    FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$5.setOptionExpanded(toggleState, true);
                }
                return unit;
            case 5:
                if (!isActive) {
                    FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$5.setOptionExpanded(toggleState, true);
                }
                return unit;
            case 6:
                if (!isActive) {
                    FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$5.setOptionActive(toggleState, true);
                }
                return unit;
            case 7:
                if (!isActive) {
                    FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$5.setOptionActive(toggleState, true);
                }
                return unit;
            case 8:
                if (!isActive) {
                    FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$6.setOptionFocused(toggleState, true);
                }
                return unit;
            case 9:
                if (!isActive) {
                    FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$6.setOptionFocused(toggleState, true);
                }
                return unit;
            case 10:
                if (!isActive) {
                    FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$6.setOptionExpanded(toggleState, true);
                }
                return unit;
            case 11:
                if (!isActive) {
                    FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$6.setOptionExpanded(toggleState, true);
                }
                return unit;
            case 12:
                if (!isActive) {
                    FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$6.setOptionSelected(toggleState, true);
                }
                return unit;
            case 13:
                if (!isActive) {
                    FilterPanelOverlayKt$FilterPanelOverlay$5$1$2$1$1$4$6.setOptionSelected(toggleState, true);
                }
                return unit;
            // Reached by every variant outside 0 to 13, negatives included. Unlike the other
            // branches, it sets the value itself rather than passing true to a helper.
            default:
                if (!isActive) {
                    toggleState.setValue(RatingFilterType.QUALITY);
                }
                return unit;
        }
    }
}
