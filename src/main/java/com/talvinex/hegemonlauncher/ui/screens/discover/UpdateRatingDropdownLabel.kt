/*
 * Stores a string identifier in ratingActiveDropdown, chosen from the current rating filter type;
 * each enum case maps to exactly one value.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState

fun updateRatingDropdownLabel(ratingFilterType: MutableState<RatingFilterType>, ratingActiveDropdown: MutableState<String?>) {
    ratingActiveDropdown.value = when (ratingFilterType.value) {
        RatingFilterType.QUALITY -> "filter_rating_quality"
        RatingFilterType.RANGE -> "filter_rating_from"
    }
}
