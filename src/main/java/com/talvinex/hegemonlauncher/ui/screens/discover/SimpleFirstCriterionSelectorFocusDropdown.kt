/*
 * Waits briefly and then asks the focus manager to focus the dropdown of a pending year or
 * language criterion. Any other type, or no pending criterion, does nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun SimpleFirstCriterionSelectorFocusDropdown(
    criterionAwaitingValue: MutableState<DiscoveryCriterion?>,
) {
    // Move focus into the dropdown of the criterion that awaits a value
    when (criterionAwaitingValue.value?.type) {
        CriterionType.YEAR -> {
            // The 100 ms pause comes before the request; if the coroutine is cancelled during it,
            // no focus is requested.
            delay(100L)
            TVFocusManager.Companion.getInstance().requestFocus(0L, "year_dropdown")
        }
        CriterionType.LANGUAGE -> {
            delay(100L)
            TVFocusManager.Companion.getInstance().requestFocus(0L, "language_dropdown")
        }
        else -> {}
    }
}
