/*
 * Marks discovery for a mood as finished: loading stops while more movies stay allowed, but only
 * if that mood is still selected.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

internal fun MoodViewModel.finishDiscovery(moodId: String, accumulated: List<Movie>) {
    val state = mutableUiState.value
    // For a mood that is no longer selected, both the state and the log stay untouched.
    if (state.selectedMood == moodId) {
        mutableUiState.value = state.copy(
            isLoading = false,
            hasMoreMovies = true
        )
        AppLogger.d(TAG, "Completed: loaded ${accumulated.size} movies for mood '$moodId'")
    }
}
