/*
 * Shows the rating options as a lazy column with 4 dp padding and 2 dp gaps, and hands each row to
 * rateDropdownItemContent.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

/**
 * 评分下拉菜单
 */
@Composable
private fun RatingDropdownMenu(
    ratings: List<String>,
    selectedRating: String,
    onRatingSelected: (String) -> Unit,
    focusId: String,
    expanded: MutableState<Boolean>,
) {
    LazyColumn(
        contentPadding = PaddingValues(4.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // The same list is passed as both ratings and items, so the item count and the last-index
        // check used for Down navigation agree.
        rateDropdownItemContent(
            ratings = ratings,
            selectedRating = selectedRating,
            onRatingSelected = onRatingSelected,
            focusId = focusId,
            expanded = expanded,
            items = ratings,
        )
    }
}
