/*
 * Renders the open year dropdown as a lazy column with 4dp padding and one row per entry in years.
 * Each row is delegated to a single PendingYearItemContent built from the same arguments and
 * called with the row's index and year.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import lazylist.AdaptiveLazyColumn

class PendingYearDropdownContent(
    private val years: List<String>,
    private val selectedYear: String,
    private val onYearSelected: (String) -> Unit,
    private val focusId: String,
    private val chipIndex: Int,
    private val expanded: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        val itemContent = PendingYearItemContent(selectedYear, onYearSelected, focusId, years, chipIndex, expanded)
        AdaptiveLazyColumn(contentPadding = PaddingValues(4.dp)) {
            // The index is zero-based, so the first year is passed as index 0.
            itemsIndexed(years) { index, year ->
                itemContent(index, year)
            }
        }
    }
}
