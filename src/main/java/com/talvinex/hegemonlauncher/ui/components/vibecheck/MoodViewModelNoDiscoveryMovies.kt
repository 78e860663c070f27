/*
 * Sets the empty-result state for a mood if it is still selected: loading stops, an error message
 * appears, and paging ends.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

/**
 * State update helpers used by loadDiscoveryPages
 */
internal fun MoodViewModel.updateNoDiscoveryMovies(moodId: String) {
    val state = mutableUiState.value
    if (state.selectedMood == moodId) {
        mutableUiState.value = state.copy(
            isLoading = false,
            error = "Nu s-au găsit filme pentru acest mood",
            hasMoreMovies = false
        )
    }
}
