/*
 * Keeps a secondary criterion chip's D-pad DOWN target in TVFocusManager in step with whether the
 * chip is selected. The effect reruns whenever focusId, isSelected or criterion changes. On each
 * run it builds a one-entry rule map, registers it for the chip's focusId and logs the chosen
 * target. A selected chip sends DOWN into the editor for its criterion type, and an unselected one
 * sends DOWN back to the last focused card of discovery row 0.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger

@Composable
private fun SecondCriterionChip(
    criterion: SecondaryCriterion,
    isSelected: Boolean,
    focusId: String,
    lastFocusedMovieCardId: State<String?>,
) {
    // Programmatically update the DOWN rule whenever isSelected changes.
    LaunchedEffect(focusId, isSelected, criterion) {
        // A new map is built on each run and holds only the DOWN entry.
        val navigationRules = mutableMapOf<NavigationDirection, String>()
        // Index of the row-0 card the user was last on, or -1 if unknown.
        val lastFocusedIndex =
            lastFocusedMovieCardId.value
                ?.removePrefix("discovery_row_0_item_")
                ?.toIntOrNull() ?: -1
        // lastFocusedMovieCardId is read once when the effect runs and does not restart it. For
        // example, "discovery_row_0_item_7" yields 7, while null, another row's id or a
        // non-numeric suffix yields -1.
        if (isSelected) {
            // Criterion types other than the five listed fall through to the text input id.
            navigationRules.put(
                NavigationDirection.DOWN,
                when (criterion.type) {
                    SecondaryCriterionType.GENRE -> "secondary_genre_dropdown_Action"
                    SecondaryCriterionType.YEAR_RANGE -> "secondary_year_from_dropdown"
                    SecondaryCriterionType.RATING_RANGE -> "secondary_rating_from_dropdown"
                    SecondaryCriterionType.RUNTIME_RANGE -> "secondary_runtime_from_dropdown"
                    SecondaryCriterionType.CERTIFICATION -> "secondary_certification_dropdown"
                    else -> "secondary_text_input"
                },
            )
        } else {
            // Deselected: point DOWN back to the last focused movie card.
            val targetId =
                if (lastFocusedIndex >= 0) {
                    "discovery_row_0_item_$lastFocusedIndex"
                } else {
                    ""
                }
            // When no row-0 card is known, the DOWN target is the empty string.
            navigationRules.put(NavigationDirection.DOWN, targetId)
        }
        TVFocusManager.getInstance().setNavigationRules(focusId, navigationRules)
        AppLogger.d(
            "DiscoverScreen",
            "SecondCriterionChip[$focusId]: isSelected=$isSelected, " +
                "setting DOWN nav to ${navigationRules[NavigationDirection.DOWN]}",
        )
    }
}
