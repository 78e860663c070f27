/*
 * Sets the DOWN navigation rule for the chip of a criterion that needs no value. When the chip is
 * selected, the target is the first chip of the next existing criteria row or the last focused
 * movie card.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal fun SimpleCriterionChipEffect(
    lastFocusedMovieCardId: State<String?>,
    isSelected: Boolean,
    criterion: DiscoveryCriterion,
    hasThirdCriteria: Boolean,
    hasSecondCriteria: Boolean,
    focusId: String,
) {
    val rules = mutableMapOf<NavigationDirection, String>()

    val lastFocusedId = lastFocusedMovieCardId.value
    // For example, discovery_row_0_item_3 yields 3, while null or a non-numeric remainder yields
    // -1.
    val index = lastFocusedId?.removePrefix("discovery_row_0_item_")?.toIntOrNull() ?: -1

    if (isSelected && !criterion.type.requiresValue()) {
        // Priority: third row's first chip, then second row's first chip, then the remembered card
        // in row 0, else an empty target.
        val bestTarget = if (hasThirdCriteria) {
            "third_criterion_chip_0"
        } else if (hasSecondCriteria) {
            "second_criterion_chip_0"
        } else if (index >= 0) {
            "discovery_row_0_item_$index"
        } else ""

        rules[NavigationDirection.DOWN] = (bestTarget)
    } else if (!criterion.type.requiresValue()) {
        // Unselected value-free chips get an empty DOWN target.
        rules[NavigationDirection.DOWN] = ("")
    }

    // Criteria that require a value leave the map empty, so no rules are sent for them.
    if (rules.isNotEmpty()) {
        TVFocusManager.Companion.getInstance().setNavigationRules(focusId, rules)
    }
}
