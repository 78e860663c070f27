/*
 * Builds the DOWN navigation rule for one third-criterion chip and registers it with the shared
 * TVFocusManager under that chip's focus id. A selected chip sends DOWN to the value input for its
 * criterion type, and an unselected one sends it back to the last focused card in discovery row 0.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger

internal fun thirdCriterionChipFocus(
    lastFocusedMovieCardId: State<String?>,
    isSelected: Boolean,
    criterion: SecondaryCriterion,
    focusId: String
) {
    // For "discovery_row_0_item_7" this gives 7. A null id, or one from another row such as
    // "discovery_row_1_item_4", fails toIntOrNull and gives -1.
    val lastMovieCardId = lastFocusedMovieCardId.value?.replace("discovery_row_0_item_", "")?.toIntOrNull() ?: -1
    val rules = mutableMapOf<NavigationDirection, String>()
    
    // DOWN goes to the selected criterion's value input, otherwise back to the last focused discovery row card
    if (isSelected) {
        rules[NavigationDirection.DOWN] = when (criterion.type) {
            // Genre goes to the "Action" dropdown entry, and every type not listed below falls
            // back to "third_text_input".
            SecondaryCriterionType.GENRE -> "third_genre_dropdown_Action"
            SecondaryCriterionType.YEAR_RANGE -> "third_year_from_dropdown"
            SecondaryCriterionType.RATING_RANGE -> "third_rating_from_dropdown"
            SecondaryCriterionType.RUNTIME_RANGE -> "third_runtime_from_dropdown"
            SecondaryCriterionType.CERTIFICATION -> "third_certification_dropdown"
            else -> "third_text_input"
        }
    } else {
        // With no row-0 card to return to, DOWN is mapped to an empty string.
        rules[NavigationDirection.DOWN] = if (lastMovieCardId >= 0) "discovery_row_0_item_$lastMovieCardId" else ""
    }
    TVFocusManager.getInstance().setNavigationRules(focusId, rules)
    AppLogger
}
