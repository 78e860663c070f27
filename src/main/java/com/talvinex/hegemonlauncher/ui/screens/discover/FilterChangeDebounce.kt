/*
 * Builds a DiscoveryCriteria from the current filter field states and passes it to onFilterChange
 * after a 350 ms wait, but only when it differs from the last reported criteria.
 * previousCriteriaState holds that last value between calls, and the first call only records a
 * baseline without reporting it.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun filterChangeDebounce(
    onFilterChange: (DiscoveryCriteria) -> Unit,
    criteriaState: MutableState<DiscoveryCriteria>,
    selectedGenres: MutableState<Set<String>>,
    selectedKeywords: MutableState<Set<String>>,
    yearFrom: MutableState<String>,
    yearTo: MutableState<String>,
    ratingFrom: MutableState<String>,
    ratingTo: MutableState<String>,
    selectedLanguage: MutableState<String>,
    runtimeFrom: MutableState<String>,
    runtimeTo: MutableState<String>,
    previousCriteriaState: MutableState<DiscoveryCriteria?>
) {
    val newCriteria = criteriaState.value.copy(
        sortBy = criteriaState.value.sortBy,
        genres = selectedGenres.value.toList(),
        keywords = selectedKeywords.value.toList(),
        yearRange = if (yearFrom.value.isNotEmpty() || yearTo.value.isNotEmpty()) {
            // Either year bound may be blank. A blank or non-numeric bound falls back to 1900 or
            // 2026, so from "1990" and to "" gives 1990 to 2026.
            YearRange(yearFrom.value.toIntOrNull() ?: 1900, yearTo.value.toIntOrNull() ?: 2026)
        } else null,
        ratingRange = if (ratingFrom.value.isNotEmpty() || ratingTo.value.isNotEmpty()) {
            RatingRange(ratingFrom.value.toFloatOrNull() ?: 0f, ratingTo.value.toFloatOrNull() ?: 10f)
        } else null,
        runtimeRange = if (runtimeFrom.value.isNotEmpty() || runtimeTo.value.isNotEmpty()) {
            RuntimeRange(runtimeFrom.value.toIntOrNull() ?: 0, runtimeTo.value.toIntOrNull() ?: 500)
        } else null,
        language = selectedLanguage.value.takeIf { it.isNotEmpty() }
    )
    val currentCriteria = previousCriteriaState.value
    if (currentCriteria == null) {
        previousCriteriaState.value = newCriteria
        return
    }
    // Data-class equality compares every field, so an unchanged filter set causes no callback.
    if (currentCriteria == newCriteria) return
    delay(350L)
    onFilterChange(newCriteria)
    // If the coroutine is cancelled during the delay, nothing is reported or recorded, and the
    // next call compares against the older value.
    previousCriteriaState.value = newCriteria
}
