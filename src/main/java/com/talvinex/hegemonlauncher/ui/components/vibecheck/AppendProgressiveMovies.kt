/*
 * Publishes a partial movie list while loading continues, but only if that mood is still the
 * selected one.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

import com.talvinex.hegemonlauncher.model.Movie

internal fun MoodViewModel.appendProgressiveMovies(moodId: String, progressiveMovieList: List<Movie>, index: Int,
    movieIds: List<String>, movie: Movie
) {
    if (mutableUiState.value.selectedMood == moodId) {
        // The list is copied, and hasMoreMovies is true below 15 entries: 10 gives true, 15 gives
        // false.
        mutableUiState.value = mutableUiState.value.copy(
            movies = progressiveMovieList.toList(),
            hasMoreMovies = progressiveMovieList.size < 15,
            isLoading = true,
        )
        movieIds.size
        movie
        progressiveMovieList.size
    }
}
