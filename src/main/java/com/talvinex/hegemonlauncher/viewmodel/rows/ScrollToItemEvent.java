/*
 * Value holder for a row index and an item index, compared, hashed and printed by both fields.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows;

import com.talvinex.hegemonlauncher.ui.UiHelpers;

/**
 * 滚动到指定 item 事件
 */
public final class ScrollToItemEvent {
    public static final int $stable = 0;

    /** 行索引 */

    private int rowIndex;

    /** item 索引 */

    private int itemIndex;

    /**
     * Leaves both indices at zero.
     */
    public ScrollToItemEvent() {
    }

    public ScrollToItemEvent(int rowIndex, int itemIndex) {
        this.rowIndex = rowIndex;
        this.itemIndex = itemIndex;
    }

    @Override
    public final String toString() {
        return UiHelpers.appendIntAndChar(new StringBuilder("ScrollToItemEvent(rowIndex=").append(rowIndex)
                .append(", itemIndex="), itemIndex, ')');
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof ScrollToItemEvent)) {
            return false;
        }
        ScrollToItemEvent event = (ScrollToItemEvent) o;
        if (rowIndex != event.rowIndex) {
            return false;
        }
        return itemIndex == event.itemIndex;
    }

    @Override
    public final int hashCode() {
        // The hash is rowIndex*31 + itemIndex: row 2, item 5 gives 67. Distinct events can
        // collide, since row 0, item 31 and row 1, item 0 both give 31; equals still tells them
        // apart.
        int result = Integer.hashCode(rowIndex) * 31;
        return Integer.hashCode(itemIndex) + result;
    }
}
