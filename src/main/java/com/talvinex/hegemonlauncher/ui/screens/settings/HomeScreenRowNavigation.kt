/*
 * Builds the D-pad focus graph for the home settings row list from the current row count, then
 * unregisters focus IDs for indices past the end. Each row is a left-to-right chain of row,
 * toggle, move-up, move-down, edit and delete, where move-up exists only after the first row and
 * move-down only before the last; left and right links skip absent buttons, while up and down go
 * to the same or nearest control in the neighbouring row, ending at the info item above and the
 * add-row item below. Each phase has its own try, so cleanup still runs when setup fails.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger

internal fun homeScreenRowNavigation(
    menuIndex: Int,
    contentRows: State<List<*>>
) {
    try {
        val totalRows = contentRows.value.size
        val lastRowIndex = totalRows - 1
        for (i in 0 until totalRows) {
            val rowFocusId = "home_settings_row_$i"
            TVFocusManager.getInstance().setNavigationRules(rowFocusId, mapOf(
                NavigationDirection.LEFT to "app_settings_menu_item_$menuIndex",
                NavigationDirection.RIGHT to "home_settings_row_${i}_toggle",
                NavigationDirection.UP to if (i == 0) "home_settings_info" else "home_settings_row_${i - 1}",
                NavigationDirection.DOWN to if (i < lastRowIndex) "home_settings_row_${i + 1}" else "home_settings_add_row"
            ))

            val toggleId = "home_settings_row_${i}_toggle"
            // With three rows, row 0 goes right to move-down, while rows 1 and 2 go to move-up; a
            // lone row has neither and goes to edit.
            val rightTarget = if (i > 0) "home_settings_row_${i}_move_up" else if (i < lastRowIndex) "home_settings_row_${i}_move_down" else "home_settings_row_${i}_edit"
            val upTarget = if (i > 0) "home_settings_row_${i - 1}_toggle" else "home_settings_info"
            val downTarget = if (i < lastRowIndex) "home_settings_row_${i + 1}_toggle" else "home_settings_add_row"
            TVFocusManager.getInstance().setNavigationRules(toggleId, mapOf(
                NavigationDirection.LEFT to rowFocusId,
                NavigationDirection.RIGHT to rightTarget,
                NavigationDirection.UP to upTarget,
                NavigationDirection.DOWN to downTarget
            ))

            if (i > 0) {
                val moveUpId = "home_settings_row_${i}_move_up"
                val moveUpDown = if (i < lastRowIndex) "home_settings_row_${i}_move_down" else "home_settings_row_${i}_edit"
                // Row 0 has no move-up, so from row 1 up lands on row 0's move-down.
                val moveUpUp = if (i > 1) "home_settings_row_${i - 1}_move_up" else "home_settings_row_${i - 1}_move_down"
                // On the last row there is no row below, so down stays in the same row on its edit
                // button.
                val moveUpDownNext = if (i < lastRowIndex) "home_settings_row_${i + 1}_move_up" else "home_settings_row_${i}_edit"
                TVFocusManager.getInstance().setNavigationRules(moveUpId, mapOf(
                    NavigationDirection.LEFT to toggleId,
                    NavigationDirection.RIGHT to moveUpDown,
                    NavigationDirection.UP to moveUpUp,
                    NavigationDirection.DOWN to moveUpDownNext
                ))
            }

            if (i < lastRowIndex) {
                val moveDownId = "home_settings_row_${i}_move_down"
                val moveDownDown = if (i > 0) "home_settings_row_${i}_move_up" else "home_settings_row_${i}_toggle"
                val moveDownUp = if (i > 0) "home_settings_row_${i - 1}_move_down" else "home_settings_info"
                // The next row is the last one when i + 1 equals lastRowIndex; it has only
                // move-up, so down lands there.
                val moveDownUpNext = if (i + 1 < lastRowIndex) "home_settings_row_${i + 1}_move_down" else "home_settings_row_${i + 1}_move_up"
                TVFocusManager.getInstance().setNavigationRules(moveDownId, mapOf(
                    NavigationDirection.LEFT to moveDownDown,
                    NavigationDirection.RIGHT to "home_settings_row_${i}_edit",
                    NavigationDirection.UP to moveDownUp,
                    NavigationDirection.DOWN to moveDownUpNext
                ))
            }

            val editId = "home_settings_row_${i}_edit"
            // Left goes to the nearest move button still present, and to the toggle when a single
            // row has none.
            val editLeft = if (i < lastRowIndex) "home_settings_row_${i}_move_down" else if (i > 0) "home_settings_row_${i}_move_up" else "home_settings_row_${i}_toggle"
            val editUp = if (i > 0) "home_settings_row_${i - 1}_edit" else "home_settings_info"
            val editDown = if (i < lastRowIndex) "home_settings_row_${i + 1}_edit" else "home_settings_add_row"
            TVFocusManager.getInstance().setNavigationRules(editId, mapOf(
                NavigationDirection.LEFT to editLeft,
                NavigationDirection.RIGHT to "home_settings_row_${i}_delete",
                NavigationDirection.UP to editUp,
                NavigationDirection.DOWN to editDown
            ))

            val deleteId = "home_settings_row_${i}_delete"
            val deleteUp = if (i > 0) "home_settings_row_${i - 1}_delete" else "home_settings_info"
            val deleteDown = if (i < lastRowIndex) "home_settings_row_${i + 1}_delete" else "home_settings_add_row"
            // Delete is the rightmost control and has no right rule.
            TVFocusManager.getInstance().setNavigationRules(deleteId, mapOf(
                NavigationDirection.LEFT to editId,
                NavigationDirection.UP to deleteUp,
                NavigationDirection.DOWN to deleteDown
            ))
        }
        TVFocusManager.getInstance().setNavigationRules("home_settings_add_row", mapOf(
            NavigationDirection.LEFT to "app_settings_menu_item_$menuIndex",
            NavigationDirection.UP to if (contentRows.value.lastIndex >= 0) "home_settings_row_${contentRows.value.lastIndex}" else "home_settings_info"
        ))
        AppLogger.d("Home settings navigation set up")
    } catch (e: Exception) {
        // Errors are only logged; setup never throws out of this function.
        AppLogger.w("Navigation setup failed: ${e.message}")
    }

    // Remove focus IDs left over from rows that no longer exist
    try {
        val rowCount = contentRows.value.size
        // The range is inclusive, so with 3 rows it clears indices 3 through 13; move-button IDs
        // are not among those removed.
        for (i in rowCount..(rowCount + 10)) {
            TVFocusManager.getInstance().removeFocusable("home_settings_row_$i")
            TVFocusManager.getInstance().removeFocusable("home_settings_row_${i}_toggle")
            TVFocusManager.getInstance().removeFocusable("home_settings_row_${i}_edit")
            TVFocusManager.getInstance().removeFocusable("home_settings_row_${i}_delete")
        }
    } catch (_: Exception) {}
}
