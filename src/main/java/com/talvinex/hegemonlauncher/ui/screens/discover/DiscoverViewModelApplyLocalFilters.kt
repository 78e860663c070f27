/*
 * Counts how many of the Trakt view model's aggregated movies pass the active additional filters
 * and stores that count as totalResults in the discover UI state; the filtered list itself is not
 * kept. Filters run in list order, each one narrowing the previous result.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import kotlinx.coroutines.flow.update

private fun DiscoverViewModel.applyLocalFilters(traktViewModel: TraktViewModel) {
    val movies = traktViewModel.aggregatedState.value
    val activeFilters = uiStateMutable.value.activeFilters
    // With no active filters the total is the full aggregated size, for example 40 movies gives
    // totalResults 40.
    if (activeFilters.isEmpty()) {
        uiStateMutable.update { it.copy(totalResults = movies.size) }
        return
    }
    // Each active filter narrows the result of the previous one
    var filtered = movies
    for (filter in activeFilters) {
        // This when has no else branch, so adding a filter type needs a branch here.
        filtered = when (filter.type) {
            AdditionalFilterType.HIGH_RATING -> {
                // The threshold is inclusive: a rating of exactly 7.0 passes and 6.9 does not.
                filtered.filter { movie ->
                    getRating(movie) >= 7.0f
                }
            }
            AdditionalFilterType.RECENT_YEARS -> {
                filtered.filter { movie ->
                    getReleaseYear(movie) >= 2020
                }
            }
            AdditionalFilterType.POPULAR_ACTORS -> {
                // No movie matches this criterion
                emptyList()
            }
            AdditionalFilterType.AWARD_WINNERS -> {
                // No movie matches this criterion
                emptyList()
            }
        }
    }
    // Only the count reaches the UI state; update copies from the current state, so its other
    // fields are kept.
    uiStateMutable.update { it.copy(totalResults = filtered.size) }
    AppLogger.d(logTag, "Local filters applied: ${movies.size} -> ${filtered.size}")
}
