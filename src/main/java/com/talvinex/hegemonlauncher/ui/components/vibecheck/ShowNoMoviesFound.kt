/*
 * Reports an empty result for the mood: it stops loading and paging and sets a fixed error
 * message.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

internal fun MoodViewModel.showNoMoviesFound() {
    mutableUiState.value = mutableUiState.value.copy(
        hasMoreMovies = false,
        isLoading = false,
        error = "Nu s-au găsit filme pentru acest mood",
    )
}
