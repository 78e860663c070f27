/*
 * Replaces the shown movies with the final list for a mood, ends loading and disables paging, but
 * only while that mood is still selected.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

import com.talvinex.hegemonlauncher.model.Movie

internal fun MoodViewModel.replaceProgressiveMovies(moodId: String, progressiveMovieList: List<Movie>) {
    if (mutableUiState.value.selectedMood == moodId) {
        mutableUiState.value = mutableUiState.value.copy(
            movies = progressiveMovieList.toList(),
            hasMoreMovies = false,
            isLoading = false,
        )
    }
}
