/*
 * Restores focus after a reorder: when a target is pending it waits 150 ms, requests focus on it,
 * then clears the pending value.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun homeScreenFocusAfterReorder(
    focusTargetAfterReorder: MutableState<String?>,
    contentRows: State<List<*>>
) {
    if (focusTargetAfterReorder.value == null) return
    delay(150)
    // The target is read again after the delay, it may have changed meanwhile
    val target = focusTargetAfterReorder.value
    if (target != null) {
        // Move-button IDs also start with the row prefix, so they are checked first and focused as
        // given rather than parsed as a row index.
        if (target.contains("_move_")) {
            TVFocusManager.getInstance().requestFocus(0L, target)
        } else if (target.startsWith("home_settings_row_")) {
            val row = target.removePrefix("home_settings_row_").toIntOrNull()
            // With two rows (last index 1), row 2 is out of range and focus falls back to add-row.
            if (row != null && row in 0..contentRows.value.lastIndex) {
                TVFocusManager.getInstance().requestFocusNow("home_settings_row_$row")
            } else {
                TVFocusManager.getInstance().requestFocus(0L, "home_settings_add_row")
            }
        } else {
            TVFocusManager.getInstance().requestFocus(0L, target)
        }
    }
    focusTargetAfterReorder.value = null
}
