/*
 * Draws one row of the third-criterion list. It picks the criterion at the given index and marks
 * it selected when it equals the criterion awaiting a value. It then hands ThirdCriterionChip a
 * remembered select action, plus the shared focus, remaining-list and aggregating states.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class ItemsIndexedItemContent(
    private val items: List<SecondaryCriterion>,
    private val lastFocusedMovieCardId: MutableState<String?>,
    private val criterionAwaitingValue: MutableState<SecondaryCriterion?>,
    private val criterionAwaitingIndex: MutableState<Int?>,
    private val remainingThird: MutableState<List<SecondaryCriterion>>,
    private val isAggregating: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws when index is outside items; the caller sets the item count from the same list's
        // size.
        val criterion = items[index]
        // The comparison uses equals, so any criterion equal to the awaiting one shows as
        // selected, not only the one at criterionAwaitingIndex.
        val selected = criterionAwaitingValue.value == criterion
        // The action is rebuilt only when the criterion or index changes, so a recomposition
        // caused by other state reuses the same lambda.
        val onSelect = remember(criterion,index) {
            thirdCriterionSelectAction(
                criterion,
                index,
                criterionAwaitingValue,
                criterionAwaitingIndex
            )
        }
        ThirdCriterionChip(
            criterion = criterion,
            selected = selected,
            onSelect = onSelect,
            index = index,
            remainingCriteria = remainingThird.value,
            lastFocusedMovieCardId = lastFocusedMovieCardId,
            isAggregating = isAggregating.value,
        )
    }
}
