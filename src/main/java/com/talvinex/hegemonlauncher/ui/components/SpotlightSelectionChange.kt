/*
 * Reacts to a change of selected content by switching between the selected-content view and the
 * spotlight's own slides. When the selection differs from what is shown, the shown flag flips
 * inside a timed transitioning window. With nothing selected, it marks the details source as the
 * spotlight and loads details for the current slide through the view model.
 */
package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.state.SpotlightExpansionState
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

private suspend fun applySpotlightSelection(
    selectedContentItem: ContentItem?,
    movies: List<Movie>,
    viewModel: SpotlightViewModel,
    hasFocus: State<Boolean>,
    showingSelectedContent: MutableState<Boolean>,
    previousShowingSelectedContent: MutableState<Boolean>,
    isTransitioning: MutableState<Boolean>,
    currentSlideIndex: MutableState<Int>,
    detailsSource: MutableState<String>,
) {
    // Any non-null item counts as selected, whatever its type.
    val selectedIsMovie = selectedContentItem != null
    val timestamp = System.currentTimeMillis()
    // Called on every selection change, even when no transition follows.
    SpotlightExpansionState.touchTakeover()

    AppLogger.d(
        SpotlightTag,
        "%s: Content selection state changed - selectedContentItem: %s",
        SpotlightTag,
        selectedContentItem,
    )
    AppLogger.d(
        SpotlightTag,
        "%s: hasFocus=%s, showingSelectedContent=%s",
        SpotlightTag,
        hasFocus.value,
        showingSelectedContent.value,
    )

    // When the state already matches, the transition is skipped, so a repeated empty selection
    // only reloads details.
    if (selectedIsMovie != showingSelectedContent.value) {
        AppLogger.i(
            SpotlightTag,
            "%s: Transitioning: %s -> %s (isMovie: %s)",
            SpotlightTag,
            showingSelectedContent.value,
            selectedIsMovie,
            selectedIsMovie,
        )
        // The previous flag keeps the old value during the transition and is set to the new one at
        // the end, so both agree afterwards.
        previousShowingSelectedContent.value = showingSelectedContent.value
        isTransitioning.value = true
        // The shown flag flips 100 ms after transitioning starts, and transitioning ends 300 ms
        // later, 400 ms in all.
        kotlinx.coroutines.delay(100L)
        showingSelectedContent.value = selectedIsMovie
        kotlinx.coroutines.delay(300L)
        isTransitioning.value = false
        previousShowingSelectedContent.value = selectedIsMovie
    }

    // The bounds check guards against a list shorter than the index; for example, index 3 with 3
    // movies loads nothing.
    if (!selectedIsMovie && movies.isNotEmpty() && currentSlideIndex.value < movies.size) {
        val currentMovie = movies[currentSlideIndex.value]
        AppLogger.i(SpotlightTag, "%s: Showing details for movie: %s", SpotlightTag, currentMovie.title)
        detailsSource.value = "spotlight"
        viewModel.loadMovieDetailsWithCache(currentMovie.id)
    }
}
