/*
 * Copies a DiscoveryCriteria into every editable filter state. It sets the raw set and text fields
 * first, then the preset-selection fields derived by buildDisplayState. Absent ranges and language
 * become empty strings, which filterChangeDebounce turns back into null when it rebuilds criteria
 * from these same fields.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState

internal fun syncFilterStates(
    currentCriteria: DiscoveryCriteria,
    criteriaState: MutableState<DiscoveryCriteria>,
    selectedGenres: MutableState<Set<String>>,
    selectedKeywords: MutableState<Set<String>>,
    yearFrom: MutableState<String>,
    yearTo: MutableState<String>,
    ratingFrom: MutableState<String>,
    ratingTo: MutableState<String>,
    runtimeFrom: MutableState<String>,
    runtimeTo: MutableState<String>,
    selectedLanguage: MutableState<String>,
    yearFilterType: MutableState<YearType>,
    selectedYear: MutableState<String?>,
    selectedDecade: MutableState<String?>,
    ratingFilterType: MutableState<RatingType>,
    selectedQuality: MutableState<String?>,
    runtimeFilterType: MutableState<RuntimeType>,
    selectedCategory: MutableState<String?>
) {
    criteriaState.value = currentCriteria
    selectedGenres.value = currentCriteria.genres.toSet()
    selectedKeywords.value = currentCriteria.keywords.toSet()
    // A null range blanks both of its fields; yearRange 1990 to 2026 gives "1990" and "2026".
    yearFrom.value = currentCriteria.yearRange?.from?.toString() ?: ""
    yearTo.value = currentCriteria.yearRange?.to?.toString() ?: ""
    // Float bounds print with a decimal point, so a rating of 7 becomes "7.0".
    ratingFrom.value = currentCriteria.ratingRange?.from?.toString() ?: ""
    ratingTo.value = currentCriteria.ratingRange?.to?.toString() ?: ""
    runtimeFrom.value = currentCriteria.runtimeRange?.from?.toString() ?: ""
    runtimeTo.value = currentCriteria.runtimeRange?.to?.toString() ?: ""
    selectedLanguage.value = currentCriteria.language ?: ""

    // The filter-type and preset fields come only from buildDisplayState, not from the text fields
    // set above.
    val displayState = buildDisplayState(currentCriteria)
    yearFilterType.value = displayState.yearType
    selectedYear.value = displayState.selectedYear
    selectedDecade.value = displayState.selectedDecade
    ratingFilterType.value = displayState.ratingType
    selectedQuality.value = displayState.selectedQuality
    runtimeFilterType.value = displayState.runtimeType
    selectedCategory.value = displayState.selectedCategory
}
