package com.talvinex.hegemonlauncher.ui.components.overlay

import android.content.Context
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowAdapter
import com.talvinex.hegemonlauncher.viewmodel.MovieWatchStatusViewModel
import kotlinx.coroutines.flow.first

suspend fun toggleWatchStatusAndRefresh(
    watchStatusViewModel: MovieWatchStatusViewModel,
    movieId: String,
    isMovie: Boolean,
    context: Context,
) {
    // A toggle failure and a cancellation are passed on to the caller.
    // Captured before the toggle so the wait below has a baseline to compare against.
    val prior = watchStatusViewModel.getWatchStatus(movieId)
    watchStatusViewModel.toggleWatchStatus(movieId)
    // wait until the stored status differs from the one before the toggle
    watchStatusViewModel.observeWatchStatus(movieId)
        .first(statusChangedFrom(prior))
    // Reached only after a differing status is observed, so the card refresh sees the toggled
    // value.
    val adapter = LeanbackRowAdapter.getAdapterForScreenBlocking("home")
    try {
        adapter.refreshMovieCard(context.applicationContext, movieId, false)
    } catch (e: Exception) {
        // refresh failure is ignored
    }
}
