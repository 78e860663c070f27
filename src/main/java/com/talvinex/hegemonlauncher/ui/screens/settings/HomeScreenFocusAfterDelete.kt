/*
 * Restores focus after a delete: when a target is pending it waits 150 ms, requests focus on it,
 * then clears the pending value.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun homeScreenFocusAfterDelete(
    focusTargetAfterDelete: MutableState<String?>,
    contentRows: State<List<*>>
) {
    if (focusTargetAfterDelete.value == null) return
    delay(150)
    // The target is read again after the delay, it may have changed meanwhile
    val target = focusTargetAfterDelete.value
    if (target != null) {
        if (target.startsWith("home_settings_row_")) {
            // Only a bare number suffix parses; with three rows left, row 3 is out of range and,
            // like any unparsable suffix, falls back to add-row.
            val row = target.removePrefix("home_settings_row_").toIntOrNull()
            if (row != null && row in 0..contentRows.value.lastIndex) {
                TVFocusManager.getInstance().requestFocusNow("home_settings_row_$row")
            } else {
                TVFocusManager.getInstance().requestFocus(0L, "home_settings_add_row")
            }
        } else {
            TVFocusManager.getInstance().requestFocus(0L, target)
        }
    }
    // Cleared even when the target turned null during the delay.
    focusTargetAfterDelete.value = null
}
