package com.talvinex.hegemonlauncher.ui.screens.discover

/**
 * File-private, so only code in this file can use it.
 */
private data class FilterDisplayState(
    val yearType: YearFilterType,
    val selectedYear: String,
    val selectedDecade: String,
    val ratingType: RatingFilterType,
    val selectedQuality: String,
    val runtimeType: RuntimeFilterType,
    val selectedCategory: String
)
