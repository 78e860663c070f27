/*
 * Watches the current focus id while a criterion awaits a value. It marks when focus enters that
 * criterion's dropdown and cancels the wait once focus later returns to the criterion's own chip.
 * Each call reads the focus id once, and the wasFocusedInsideDropdown flag carries what earlier
 * calls saw.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal fun SimpleFirstCriterionSelectorTrackDropdownFocus(
    allCriteria: List<DiscoveryCriterion>,
    currentFocusId: State<String?>,
    criterionAwaitingValue: MutableState<DiscoveryCriterion?>,
    wasFocusedInsideDropdown: MutableState<Boolean>,
) {
    val currentFocusId = currentFocusId.value
    // Track when focus moves inside the dropdown
    if (criterionAwaitingValue.value != null && currentFocusId != null) {
        // The chip id comes from the criterion's position in allCriteria, so index 2 gives
        // criterion_chip_2; a type missing from the list stops here.
        val criterionIndex = allCriteria.indexOfFirst { it.type == criterionAwaitingValue.value?.type }
        if (criterionIndex >= 0) {
            val focusId = "criterion_chip_$criterionIndex"
            val isInDropdown = when (criterionAwaitingValue.value?.type) {
                CriterionType.YEAR -> currentFocusId == "year_dropdown"
                CriterionType.LANGUAGE -> currentFocusId == "language_dropdown"
                // Genre matches any id with the genre_item_ prefix rather than one fixed id.
                CriterionType.GENRE -> currentFocusId.startsWith("genre_item_")
                else -> false
            }

            // Returning to the chip without first visiting the dropdown keeps the criterion
            // waiting.
            if (isInDropdown) {
                wasFocusedInsideDropdown.value = true
            } else if (wasFocusedInsideDropdown.value && currentFocusId == focusId) {
                // Focus came back to the chip after visiting the dropdown: stop waiting for a value
                criterionAwaitingValue.value = null
                wasFocusedInsideDropdown.value = false
            }
        }
    }
}
