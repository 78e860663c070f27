/*
 * Renders the open rating dropdown as a lazy column with 4dp padding and one row per entry in
 * ratings. It builds a single PendingRatingItemContent from the same constructor arguments and
 * calls it with each row's index and rating.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import lazylist.AdaptiveLazyColumn

class PendingRatingDropdownContent(
    private val selectedRating: String,
    private val onRatingSelected: (String) -> Unit,
    private val focusId: String,
    private val ratings: List<String>,
    private val chipIndex: Int,
    private val expanded: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        // Built once per composition and shared by all rows, since only index and rating vary
        // between them.
        val itemContent = PendingRatingItemContent(selectedRating, onRatingSelected, focusId, ratings, chipIndex, expanded)
        AdaptiveLazyColumn(contentPadding = PaddingValues(4.dp)) {
            itemsIndexed(ratings) { index, rating ->
                itemContent(index, rating)
            }
        }
    }
}
