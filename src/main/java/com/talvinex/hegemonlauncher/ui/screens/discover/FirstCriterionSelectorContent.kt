/*
 * Shows one horizontal, padded row with a chip for each entry of allCriteria. Each chip's click
 * goes through firstCriterionSelectAction, which receives the criterion, onCriterionSelected and
 * the shared criterionAwaitingValue state. The focus inputs are passed to every chip unchanged.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

/**
 * First criterion selector: a horizontal row of criterion chips.
 */
@Composable
fun SimpleFirstCriterionSelector(
    allCriteria: List<DiscoveryCriterion>,
    selectedCriterion: DiscoveryCriterion?,
    onCriterionSelected: (DiscoveryCriterion) -> Unit,
    lastFocusedMovieCardId: State<String?>,
    hasSecondCriteria: Boolean,
    hasThirdCriteria: Boolean,
    criterionAwaitingValue: MutableState<SecondaryCriterion?>
) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = 48.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // A chip counts as selected when its type equals the selected criterion's type, not when
        // it is the same object. When selectedCriterion is null, no chip is selected.
        itemsIndexed(allCriteria) { index, item ->
            val isSelected = selectedCriterion?.type == item.type

            // The chip gets its list position as index, so the first criterion gets 0.
            SimpleCriterionChip(
                criterion = item,
                isSelected = isSelected,
                onClick = firstCriterionSelectAction(item, onCriterionSelected, criterionAwaitingValue),
                index = index,
                lastFocusedMovieCardId = lastFocusedMovieCardId,
                hasSecondCriteria = hasSecondCriteria,
                hasThirdCriteria = hasThirdCriteria
            )
        }
    }
}
