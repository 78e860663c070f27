/*
 * Snapshot of the mood movie screen: the chosen mood id, loaded movies, loading and paging flags,
 * and an optional error message.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

import com.talvinex.hegemonlauncher.model.Movie

data class MoodUiState(
    val selectedMood: String? = null,
    val movies: List<Movie> = emptyList(),
    val isLoading: Boolean = false,
    val hasMoreMovies: Boolean = true,
    val error: String? = null
)
