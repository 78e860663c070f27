/*
 * Computes where D-pad moves from reset_btn lead and registers them with TVFocusManager. UP always
 * goes to tab_1 and LEFT to content_type_selector. RIGHT goes to save_btn only when results exist
 * and aggregation is not running, otherwise to an empty target.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/**
 * Set navigation rules for the Reset button.
 */
internal fun setResetFocusNavigation(
    lastFocusedCriterionId: MutableState<String?>,
    lastFocusedMovieCardId: MutableState<String?>,
    uiState: State<DiscoverUiState>,
    isAggregating: State<Boolean>
) {
    val canGoRightToSave = uiState.value.hasResults && !isAggregating.value
    val criteriaCount = uiState.value.secondaryCriteria.size
    val lastCriterionId = lastFocusedCriterionId.value
    // With two or more criteria, DOWN goes to the last focused card if still in range (item_3 with
    // 5 movies gives item 3), else to card 0, else to second_criterion_chip_0. Otherwise a
    // last-focused criterion chip wins, then third_criterion_chip_0 for one criterion, else
    // second_criterion_chip_0.
    val downDestination = if (criteriaCount >= 2) {
        // An ID lacking the prefix or with a non-numeric suffix becomes -1.
        val movieIndex =
            lastFocusedMovieCardId.value?.removePrefix("discovery_row_0_item_")?.toIntOrNull()
                ?: -1
        if (movieIndex >= 0 && movieIndex < uiState.value.movies.size) {
            "discovery_row_0_item_$movieIndex"
        } else if (uiState.value.movies.isNotEmpty()) {
            "discovery_row_0_item_0"
        } else {
            "second_criterion_chip_0"
        }
    } else if (
        lastCriterionId != null && (lastCriterionId.startsWith("third_criterion_chip_") ||
            lastCriterionId.startsWith("second_criterion_chip_"))
    ) {
        // Keep the criterion chip that was focused last
        lastCriterionId
    } else if (criteriaCount == 1) {
        "third_criterion_chip_0"
    } else {
        "second_criterion_chip_0"
    }
    TVFocusManager.getInstance().setNavigationRules("reset_btn", mapOf(
        NavigationDirection.DOWN to downDestination,
        NavigationDirection.LEFT to "content_type_selector",
        NavigationDirection.UP to "tab_1",
        NavigationDirection.RIGHT to if (canGoRightToSave) "save_btn" else ""
    ))
}
