package com.talvinex.hegemonlauncher.ui.components.movierow

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.viewmodel.MovieWatchStatusViewModel

/**
 * Suspend body of a `LaunchedEffect` in [`MovieRow`] that keeps the
 * row's [WatchStatusHolder] in sync with the movies it shows.
 */
internal suspend fun syncWatchStatuses(
    currentMoviesSize: Int,
    currentMoviesList: List<Movie>,
    watchStatusHolder: WatchStatusHolder,
    watchStatusViewModel: MovieWatchStatusViewModel,
) {
    // Nothing to sync while the row has no movies yet.
    if (currentMoviesSize == 0) return
    // Let two frames pass before starting the sync.
    awaitLowPriorityFrames(2)
    // The same id list drives both the pruning and the subscription, so the holder only keeps
    // statuses for the ids it is observing.
    val movieIds = ArrayList(currentMoviesList.map { it.id })
    // Keep only the entries that belong to the current movies.
    watchStatusHolder.retainOnly(movieIds.toSet())

    // Feed every status update for these ids into the holder.
    watchStatusViewModel.observeWatchStatuses(movieIds).collect(WatchStatusCollector(watchStatusHolder))
}
