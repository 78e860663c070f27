/*
 * Renders one rating row for the dropdown. It marks the row selected when the rating equals
 * selectedRating, and passes PendingRatingItem a click handler along with the row's index,
 * ratings.size, focusId and chipIndex.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

class PendingRatingItemContent(
    private val selectedRating: String,
    private val onRatingSelected: (String) -> Unit,
    private val focusId: String,
    private val ratings: List<String>,
    private val chipIndex: Int,
    private val expanded: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(index: Int, rating: String) {
        // The comparison is exact string equality, so an empty selectedRating marks no row unless
        // an entry is also empty.
        val isSelected = rating == selectedRating
        PendingRatingItem(
            rating,
            isSelected,
            {
                // The caller is notified first; then expanded is cleared, which closes the
                // dropdown before focus is requested.
                onRatingSelected(rating)
                expanded.value = false
                // Return focus to the chip that opened the dropdown
                TVFocusManager.getInstance().requestFocusNow(focusId)
            },
            index,
            ratings.size,
            focusId,
            chipIndex
        )
    }
}
