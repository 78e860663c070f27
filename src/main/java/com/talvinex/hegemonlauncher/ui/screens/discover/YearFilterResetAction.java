/*
 * Switches the year filter to one mode and clears the year text, unless isActiveSingle was true
 * when the action was built. Variant 0 selects SINGLE, 1 selects DECADE, and any other value
 * selects RANGE.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

public final class YearFilterResetAction implements B9.a_2 {
    public final int variant;
    public final boolean isActiveSingle;
    public final e0.c0_2 yearFilterState;
    public final e0.c0_2 yearTextState;

    public YearFilterResetAction(boolean isActiveSingle, e0.c0_2 yearFilterState, e0.c0_2 yearTextState, int variant) {
        this.variant = variant;
        this.isActiveSingle = isActiveSingle;
        this.yearFilterState = yearFilterState;
        this.yearTextState = yearTextState;
    }

    @Override
    public final Object invoke() {
        n9.z_2 unit = n9.z_2.a;
        switch (this.variant) {
            case 0:
                // The same flag guards all three variants, so a true flag blocks the DECADE and
                // RANGE switches too and leaves both states untouched.
                if (!this.isActiveSingle) {
                    this.yearFilterState.setValue(YearFilterType.SINGLE);
                    // Cleared together with the mode change, so text typed for the previous mode
                    // does not carry over.
                    this.yearTextState.setValue("");
                }
                return unit;
            case 1:
                if (!this.isActiveSingle) {
                    this.yearFilterState.setValue(YearFilterType.DECADE);
                    this.yearTextState.setValue("");
                }
                return unit;
            default:
                if (!this.isActiveSingle) {
                    this.yearFilterState.setValue(YearFilterType.RANGE);
                    this.yearTextState.setValue("");
                }
                return unit;
        }
    }
}
