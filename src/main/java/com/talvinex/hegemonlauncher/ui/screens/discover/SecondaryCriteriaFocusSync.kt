/*
 * Cancels a pending criterion when focus leaves its dropdown and comes back to that criterion's
 * add button. For each pending type, it finds the button index in the available list. Once focus
 * is on any dropdown id, it sets the shared flag. On a later return to the matching add-secondary
 * id, it removes that type and clears the flag.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.util.AppLogger

/** Removes pending criteria when focus returns to its chip after a dropdown. */
internal suspend fun syncPendingCriteria(
    currentFocusId: State<String?>,
    pendingCriteria: MutableState<Map<SecondaryCriterionType, SecondaryCriterion>>,
    availableSecondary: List<SecondaryCriterion>,
    wasFocusedInsideDropdown: MutableState<Boolean>,
) {
    val currentId = currentFocusId.value
    // Cancel a pending criterion when focus returns to its add button from its dropdown.
    if (pendingCriteria.value.isNotEmpty() && currentId != null) {
        for ((type, _) in pendingCriteria.value) {
            val idx = availableSecondary.indexOfFirst { it.type == type }
            if (idx >= 0) {
                val addId = "add_secondary_$idx"
                val isDropdownId = currentId.startsWith("pending_genre_dropdown") ||
                    currentId.startsWith("pending_year_") ||
                    currentId.startsWith("pending_rating_")
                // Example: year is pending at index 1; focus on pending_year_from_dropdown sets
                // the flag, then focus on add_secondary_1 removes YEAR_RANGE.
                if (isDropdownId && currentId != addId) {
                    wasFocusedInsideDropdown.value = true
                } else if (wasFocusedInsideDropdown.value && currentId == addId) {
                    AppLogger.d(
                        "SecondaryCriteria",
                        "focus auto-canceled pending $type (returned to $addId)",
                    )
                    pendingCriteria.value = pendingCriteria.value - type
                    wasFocusedInsideDropdown.value = false
                }
            }
        }
    }
}
