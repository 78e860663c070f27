/*
 * Appends one discovery page to the shown movies and stops the loading indicator.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

import com.talvinex.hegemonlauncher.model.Movie

internal fun MoodViewModel.appendDiscoveryPage(moodId: String, page: List<Movie>) {
    val state = mutableUiState.value
    // Pages for a mood the user has since left are dropped, and an empty page ends paging.
    if (state.selectedMood == moodId) {
        mutableUiState.value = state.copy(
            movies = state.movies + page,
            isLoading = false,
            hasMoreMovies = page.isNotEmpty()
        )
    }
}
