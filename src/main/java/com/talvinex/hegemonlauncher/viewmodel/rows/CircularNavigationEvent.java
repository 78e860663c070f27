/*
 * Value holder for a row index plus a from and a to index, with equality, hashing and text output
 * all built from those three ints. The fields have no setters, so their values are fixed once a
 * constructor has run.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows;

import com.talvinex.hegemonlauncher.ui.UiHelpers;


/**
 * 圆形导航事件
 */
public final class CircularNavigationEvent {
    public static final int $stable = 0;

    /** 行索引 */

    private int rowIndex;

    /** 起始索引 */

    private int fromIndex;

    /** 目标索引 */

    private int toIndex;

    /**
     * Leaves all three indices at zero.
     */
    public CircularNavigationEvent() {
    }

    public CircularNavigationEvent(int rowIndex, int fromIndex, int toIndex) {
        this.rowIndex = rowIndex;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public final int hashCode() {
        // Folds the fields as (rowIndex*31 + fromIndex)*31 + toIndex. For example, 1, 2, 3 gives
        // (31 + 2)*31 + 3 = 1026. It uses the same three fields that equals compares, so equal
        // events hash alike.
        int result = Integer.hashCode(rowIndex) * 31;
        int combined = (Integer.hashCode(fromIndex) + result) * 31;
        return Integer.hashCode(toIndex) + combined;
    }

    @Override
    public final String toString() {
        return UiHelpers.appendIntAndChar(new StringBuilder("CircularNavigationEvent(rowIndex=").append(rowIndex)
                .append(", fromIndex=").append(fromIndex).append(", toIndex="), toIndex, ')');
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false before any field is read.
        if (!(o instanceof CircularNavigationEvent)) {
            return false;
        }
        CircularNavigationEvent event = (CircularNavigationEvent) o;
        if (rowIndex != event.rowIndex) {
            return false;
        }
        if (fromIndex != event.fromIndex) {
            return false;
        }
        return toIndex == event.toIndex;
    }
}
