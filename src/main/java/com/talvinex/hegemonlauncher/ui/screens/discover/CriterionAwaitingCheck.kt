package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.util.AppLogger

// Check if focus left the dropdown and came back to the chip
internal fun checkCriterionAwaiting(
    currentFocusId: State<String?>,
    criterionAwaitingIndex: MutableState<Int?>,
    wasFocusedInsideDropdown: MutableState<Boolean>,
    criterionAwaitingValue: MutableState<SecondaryCriterion?>
) {
    val awaitingIndex = criterionAwaitingIndex.value
    // Nothing happens while no chip awaits a value or the current focus is unknown.
    if (awaitingIndex != null && currentFocusId.value != null) {
        val awaitingId = "third_criterion_chip_$awaitingIndex"
        // Check if we're moving away from the chip (into dropdown)
        if (currentFocusId.value != awaitingId) {
            // Any focus away from the awaiting chip counts as entering its dropdown.
            wasFocusedInsideDropdown.value = true
        } else if (wasFocusedInsideDropdown.value == true && currentFocusId.value == awaitingId) {
            // Focus came back to chip from dropdown - close dropdown
            AppLogger
            // Closing needs both steps, leaving and then returning. Focus landing first on the
            // chip itself changes nothing.
            criterionAwaitingValue.value = null
            criterionAwaitingIndex.value = null
        }
    }
}
