/*
 * Fills a LazyColumn with one indexed entry per year, each built by yearItemContent from the
 * selection, the callback, the full year list and the expanded-state flag.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState

/** LazyColumn content for YEAR selection. */
class YearLazyColumnContent(
    val years: List<String>,
    val selected: String,
    val onSelect: (Any?) -> Unit,
    val expandedState: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.itemsIndexed(years) { index, year ->
            yearItemContent(index, year, selected, onSelect, years, expandedState)
        }
    }
}
