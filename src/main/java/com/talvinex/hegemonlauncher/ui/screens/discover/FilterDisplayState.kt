package com.talvinex.hegemonlauncher.ui.screens.discover

/**
 * Which chip or editor each filter section shows; built by buildDisplayState.
 */
data class FilterDisplayState(
    val yearType: YearFilterType,
    val singleYearValue: String,
    val selectedDecade: String,
    val ratingType: RatingFilterType,
    val selectedQuality: String,
    val runtimeType: RuntimeFilterType,
    val selectedCategory: String
)
