/*
 * Each call reads the current focus id and, while a criterion awaits a value, checks whether that
 * id belongs to the dropdown for the criterion's type. The shared wasFocusedInsideDropdown flag
 * carries what earlier calls saw, so calls must follow focus changes in order.
 * resetWasFocusedInsideDropdown clears the same flag from outside.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Remembers when focus is inside the dropdown of the criterion awaiting a value,
 * and clears criterionAwaitingValue once focus comes back from there to its chip.
 */
fun clearAwaitingCriterion(
    criterionAwaitingValue: DiscoveryCriterion?,
    allCriteria: List<DiscoveryCriterion>,
    onCriterionAwaitingValueChange: (DiscoveryCriterion?) -> Unit,
    currentFocusId: State<String?>,
    wasFocusedInsideDropdown: MutableState<Boolean>,
) {
    val focusId = currentFocusId.value
    if (criterionAwaitingValue != null && focusId != null) {
        // Matching is by type, so the chip id comes from the first criterion of that type. A type
        // absent from allCriteria gives -1, and the call then does nothing.
        val index = allCriteria.indexOfFirst { it.type == criterionAwaitingValue?.type }
        if (index >= 0) {
            val chipFocusId = "criterion_chip_$index"
            val selectedOption = criterionAwaitingValue?.type
            val dropdownKey =
                when (selectedOption) {
                    CriterionType.GENRE -> 1
                    CriterionType.YEAR -> 3
                    CriterionType.LANGUAGE -> 2
                    else -> -1
                }
            // Any type other than genre, year or language maps to -1 and is never in a dropdown,
            // so the flag is never set for it.
            val inDropdown =
                when (dropdownKey) {
                    // Genre items are matched by prefix, for example genre_item_4, while language
                    // and year each use one fixed id.
                    1 -> focusId.startsWith("genre_item_")
                    2 -> focusId == "language_dropdown"
                    3 -> focusId == "year_dropdown"
                    else -> false
                }
            AppLogger.d(
                "DiscoveryRow",
                "LaunchedEffect(focus): criterionAwaiting=${criterionAwaitingValue?.type}, focusId=$focusId, inDropdown=$inDropdown, wasInDropdown=${wasFocusedInsideDropdown.value}, chipId=$chipFocusId",
            )

            if (inDropdown) {
                wasFocusedInsideDropdown.value = true
            } else {
                // Focus on any other id leaves both the flag and the awaiting criterion unchanged.
                if (wasFocusedInsideDropdown.value && focusId == chipFocusId) {
                    onCriterionAwaitingValueChange(null)
                    wasFocusedInsideDropdown.value = false
                }
            }
        }
    }
}
