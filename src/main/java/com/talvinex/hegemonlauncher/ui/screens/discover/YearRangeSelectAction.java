/*
 * Switches the year filter to RANGE and empties both bound fields, but only if isActiveRange was
 * false when the action was built; otherwise invoke changes nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

public final class YearRangeSelectAction implements B9.a_2 {
    public final boolean isActiveRange;
    public final e0.c0_2 yearFilterState;
    public final e0.c0_2 yearFromState;
    public final e0.c0_2 yearToState;

    public YearRangeSelectAction(boolean isActiveRange, e0.c0_2 yearFilterState, e0.c0_2 yearFromState, e0.c0_2 yearToState) {
        this.isActiveRange = isActiveRange;
        this.yearFilterState = yearFilterState;
        this.yearFromState = yearFromState;
        this.yearToState = yearToState;
    }

    @Override
    public final Object invoke() {
        if (!this.isActiveRange) {
            this.yearFilterState.setValue(YearFilterType.RANGE);
            // Both bounds are reset, so no value from an earlier mode remains.
            this.yearFromState.setValue("");
            this.yearToState.setValue("");
        }
        return n9.z_2.a;
    }
}
