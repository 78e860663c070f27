/*
 * Copies the numeric bounds of the selected quality option into the ratingFrom and ratingTo text
 * fields, but only while the filter type is QUALITY. In RANGE mode the fields are left untouched.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState

internal fun syncRatingFromQuality(
    qualityOptionsKeys: List<Pair<String, Pair<Number, Number>>>,
    ratingFilterType: MutableState<RatingFilterType>,
    selectedQuality: MutableState<String>,
    ratingFrom: MutableState<String>,
    ratingTo: MutableState<String>,
) {
    when (ratingFilterType.value) {
        RatingFilterType.QUALITY -> {
            if (selectedQuality.value.isNotEmpty()) {
                // A non-empty selection that matches no option key leaves both fields as they
                // were.
                val pair = qualityOptionsKeys.find { it.first == selectedQuality.value }?.second
                if (pair != null) {
                    // Converting through Double gives decimal text. For example, an Int bound of 7
                    // becomes "7.0".
                    ratingFrom.value = pair.first.toDouble().toString()
                    ratingTo.value = pair.second.toDouble().toString()
                }
            } else {
                ratingFrom.value = ""
                ratingTo.value = ""
            }
        }
        RatingFilterType.RANGE -> {}
    }
}
