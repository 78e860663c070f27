/*
 * Records the current focus as a section focus, then passes the season count, episode count,
 * selected season index and media type to the shared focus-route setup.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.DetailScreenNavigationHelper
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel

fun updateFocusRoutes(
    viewModel: MovieDetailViewModel,
    currentFocusId: State<String?>,
    movieDetail: State<MovieDetail?>
) {
    // Record current focus
    currentFocusId.value?.let { DetailScreenNavigationHelper.recordSectionFocus(it) }

    // Use shared logic for focus route setup
    val isMovie = movieDetail.value?.movie?.isMovie != false
    val seasonCount = viewModel.seasons.value.size
    val episodeCount = viewModel.episodes.value.size
    // This is the zero-based position of the selected season in the list, not its season number.
    // For example, with seasons [a, b, c] and b selected, it gives 1. It falls back to 0 when no
    // season is selected or its id is not found.
    val seasonIndex = run {
        val seasons = viewModel.seasons.value
        val index = seasons.indexOfFirst { it.id == viewModel.selectedSeason.value?.id }
        if (index >= 0) index else 0
    }
    DetailScreenNavigationHelper.setupFocusRoutes(
        seasonCount = seasonCount,
        episodeCount = episodeCount,
        selectedSeasonNumber = seasonIndex,
        isMovie = isMovie
    )
}
