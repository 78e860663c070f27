/*
 * Builds the focus navigation map for the add-secondary button at one index and stores it in the
 * shared TV focus manager under that button's id. LEFT and RIGHT link neighbours in the available
 * list. DOWN leads into the pending criterion's editor or, when nothing is pending, to the first
 * discovery row.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger

/** Registers navigation rules for an add-secondary button. */
internal suspend fun buildSecondaryNavigationRules(
    index: Int,
    availableSecondary: List<SecondaryCriterion>,
    isPending: Boolean,
    criterion: SecondaryCriterion,
    lastFocusedMovieIndex: Int,
) {
    val rules = mutableMapOf<NavigationDirection, String>()
    // The ends of the list get no LEFT or RIGHT rule; for example, index 0 of 3 only has RIGHT to
    // add_secondary_1.
    if (index > 0) {
        rules[NavigationDirection.LEFT] = "add_secondary_${index - 1}"
    }
    if (index < availableSecondary.size - 1) {
        rules[NavigationDirection.RIGHT] = "add_secondary_${index + 1}"
    }
    if (isPending) {
        when (criterion.type) {
            SecondaryCriterionType.YEAR_RANGE ->
                rules[NavigationDirection.DOWN] = "pending_year_from_dropdown"
            SecondaryCriterionType.RATING_RANGE ->
                rules[NavigationDirection.DOWN] = "pending_rating_from_dropdown"
            SecondaryCriterionType.GENRE ->
                rules[NavigationDirection.DOWN] = "pending_genre_dropdown"
            else -> rules[NavigationDirection.DOWN] = "apply_pending_${criterion.type}"
        }
    } else {
        // A negative last-focused index, such as -1, falls back to column 0.
        val nearestCol = if (lastFocusedMovieIndex >= 0) lastFocusedMovieIndex else 0
        rules[NavigationDirection.DOWN] = "discovery_row_0_item_$nearestCol"
    }
    TVFocusManager.getInstance().setNavigationRules("add_secondary_$index", rules)
    AppLogger.d("SecondaryCriteria", "buildSecondaryPillNodes: index=$index, rules=$rules")
}
