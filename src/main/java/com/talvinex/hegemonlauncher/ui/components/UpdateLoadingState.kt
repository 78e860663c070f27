/*
 * Sets loading to true exactly when the movie list is empty, and to false otherwise.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.Movie

private fun updateLoadingState(
    movies: List<Movie>,
    isLoading: MutableState<Boolean>
) {
    isLoading.value = movies.isEmpty()
}
