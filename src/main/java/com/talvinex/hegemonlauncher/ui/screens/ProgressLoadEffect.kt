/*
 * Sets the current movie id, clears its focus history, then fills the progress state from the view
 * model's cache. A null result leaves progress null and logs nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.DetailScreenNavigationHelper
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.FocusHistoryManager
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel

suspend fun loadProgress(
    movieId: String,
    viewModel: MovieDetailViewModel,
    progress: MutableState<Double?>
) {
    DetailScreenNavigationHelper.currentMovieId = movieId
    FocusHistoryManager.clearFocusHistory(movieId)

    progress.value = viewModel.fetchFromCache(movieId)
    progress.value?.let {
        // Formats the value to one decimal, so 42.345 logs as "42.3". The default locale decides
        // the decimal separator.
        AppLogger.d("MovieDetailScreen", "Watch progress: ${String.format("%.1f", it)}%")
    }
}
