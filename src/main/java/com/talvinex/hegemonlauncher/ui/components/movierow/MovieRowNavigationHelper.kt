/*
 * Computes, for one item in a grid of movie rows, the focus ID that each D-pad direction should
 * move to. Up and down targets use the saved focus for the neighbouring row from
 * MovieRowHistoryManager when there is one, so moving back into a row lands on its remembered
 * item. Left and right step one item along the same row. IDs take the form prefix_row_item_index,
 * and a direction with no target is left out of the returned map, whose insertion order is up,
 * down, left, right.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Handles navigation rules for MovieRow items.
 */
object MovieRowNavigationHelper {
    
    private const val TAG = "MovieRowNavHelper"
    private val navigationRulesCache = androidx.compose.runtime.snapshots.SnapshotStateMap<String, Map<NavigationDirection, String>>()

    /**
     * Builds the focus target for each direction from an item in a movie row.
     * An empty override disables that direction; a null override falls back to the default target.
     */
    fun buildNavigationRules(
        rowIndex: Int,
        itemIndex: Int,
        totalItems: Int,
        totalRows: Int,
        rowPrefix: String,
        upFocusOverride: String?,
        downFocusOverride: String?,
        leftExitFocusId: String?,
    ): LinkedHashMap<NavigationDirection, String> {
        if (downFocusOverride != null) {
            AppLogger.d(TAG, "downOverride=$downFocusOverride")
        }

        val rules = LinkedHashMap<NavigationDirection, String>()

        if (upFocusOverride != null) {
            if (upFocusOverride.isNotEmpty()) {
                rules[NavigationDirection.UP] = upFocusOverride
                AppLogger.d(TAG, "UP override: $upFocusOverride")
            } else {
                AppLogger.d(TAG, "UP override: empty (disabled)")
            }
        } else if (rowIndex > 0) {
            val upRow = rowIndex - 1
            val savedUpFocus = MovieRowHistoryManager.getRowFocus(upRow, rowPrefix)
            val targetIndex = if (savedUpFocus != null) {
                savedUpFocus
            } else {
                // Without saved focus, target the current item index, capped at 10.
                itemIndex.coerceAtMost(10)
            }
            // For rowPrefix "home", rowIndex 3, itemIndex 14 and nothing saved for row 2, this
            // gives "home_2_item_10".
            rules[NavigationDirection.UP] = "${rowPrefix}_${upRow}_item_$targetIndex"
        }

        if (downFocusOverride != null) {
            if (downFocusOverride.isNotEmpty()) {
                rules[NavigationDirection.DOWN] = downFocusOverride
                AppLogger.d(TAG, "DOWN override: $downFocusOverride")
            } else {
                AppLogger.d(TAG, "DOWN override: empty (disabled)")
            }
        } else if (rowIndex < totalRows - 1) {
            // With totalRows 5, only rows 0 to 3 get a default down target; row 4 falls to the
            // blocked branch below.
            val downRow = rowIndex + 1
            val savedDownFocus = MovieRowHistoryManager.getRowFocus(downRow, rowPrefix)
            val targetIndex = if (savedDownFocus != null) {
                savedDownFocus
            } else {
                // If this row has no history, it has never been visited.
                // Focus at position 0 (base).
                
                if (!MovieRowHistoryManager.hasRowFocus(downRow, rowPrefix)) {
                    0 // First visit
                } else {
                    // Reached only when getRowFocus returned null but hasRowFocus still reports
                    // history; the same clamp to 10 as for up then applies.
                    itemIndex.coerceAtMost(10)
                }
            }
            rules[NavigationDirection.DOWN] = "${rowPrefix}_${downRow}_item_$targetIndex"
        } else {
            AppLogger.d(TAG, "DOWN blocked at last row ($rowIndex/${totalRows - 1})")
        }

        // At item 0, left goes to leftExitFocusId when one is given, so focus can leave the row;
        // otherwise left is not mapped.
        if (itemIndex > 0) {
            rules[NavigationDirection.LEFT] = "${rowPrefix}_${rowIndex}_item_${itemIndex - 1}"
        } else if (leftExitFocusId != null) {
            rules[NavigationDirection.LEFT] = leftExitFocusId
        } else {
            AppLogger.d(TAG, "LEFT blocked at first item")
        }

        // Right stops at index totalItems - 1; with totalItems 0 or 1, no right target is added.
        if (itemIndex < totalItems - 1) {
            rules[NavigationDirection.RIGHT] = "${rowPrefix}_${rowIndex}_item_${itemIndex + 1}"
        } else {
            AppLogger.d(TAG, "RIGHT blocked at last item ($itemIndex/${totalItems - 1})")
        }

        return rules
    }
}
