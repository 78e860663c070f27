/*
 * Turns items into indexed LazyRow entries: invoke registers one entry per criterion, and each
 * entry's content comes from criterionItemContent with that entry's zero-based index plus the same
 * selection, callback, style state, dark-mode flag and focused-index state.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/** LazyRow content of the first criterion selector. */
class CriterionLazyRowContent(
    val items: List<DiscoveryCriterion>,
    val selected: DiscoveryCriterion,
    val onSelect: (DiscoveryCriterion) -> Unit,
    val styleState: State<Any?>,
    val hasEnoughFocusableItems: Boolean,
    val isDark: Boolean,
    val focusedItemIndex: MutableState<Int>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // An empty items list registers no entries.
        scope.itemsIndexed(items) { index, item ->
            criterionItemContent(
                index,
                item,
                selected,
                onSelect,
                styleState,
                hasEnoughFocusableItems,
                isDark,
                focusedItemIndex,
            )
        }
    }
}
