package com.talvinex.hegemonlauncher.ui.welcome;

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection;

import java.util.List;

public final class WelcomeGridKt {
    /**
     * Resolve arrow-key navigation targets from a row-major focus grid.
     *
     * @param rows row-major focus ids
     * @param row grid row of the current item
     * @param col grid column of the current item
     * @param below focus id to move to on DOWN from the last row (or null for no move)
     */
    public static final java.util.Map buildNeighbors(List rows, int row, int col, String below) {
        java.util.Map builder = kotlin.collections.MapsKt.createMapBuilder();
        // rows.get throws IndexOutOfBoundsException when row is outside rows, including on an
        // empty grid.
        List curRow = (List) rows.get(row);
        // A direction is put only when its test passes, so a missing key means no move that way.
        if (col > 0) builder.put(NavigationDirection.LEFT, curRow.get(col - 1));
        if (col < kotlin.collections.CollectionsKt.getLastIndex(curRow)) builder.put(NavigationDirection.RIGHT, curRow.get(col + 1));
        if (row > 0) builder.put(NavigationDirection.UP, ((List) rows.get(row - 1)).get(Math.min(col, kotlin.collections.CollectionsKt.getLastIndex((List) rows.get(row - 1)))));
        // below is used only when the row test fails. It never replaces a DOWN neighbour taken
        // from the grid.
        if (row < kotlin.collections.CollectionsKt.getLastIndex(rows)) builder.put(NavigationDirection.DOWN, ((List) rows.get(row + 1)).get(Math.min(col, kotlin.collections.CollectionsKt.getLastIndex((List) rows.get(row + 1)))));
        else if (below != null) builder.put(NavigationDirection.DOWN, below);
        return kotlin.collections.MapsKt.build(builder);
    }
}
