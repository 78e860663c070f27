/*
 * Sends one title's watched or unwatched change to Trakt through the sync manager, then updates
 * scrobble registration with a reason tag that matches the change.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.syncWatchedToTrakt

internal class TraktViewModelOnWatchStatusChanged(
    private val movie: Movie,
    private val isWatched: Boolean,
    private val viewModel: TraktViewModel
) {
    suspend fun invoke(): Unit {
        // Strips a "tv_" prefix so "tv_1399" parses to 1399, and a non-numeric id returns early
        // without syncing.
        val tmdbId: Int? = movie.id.removePrefix("tv_").toIntOrNull();
        if (tmdbId == null) {
            return
        }
        val isSeries: Boolean = movie.isSeries;
        if (isWatched) {
            // The second argument is true for movies and false for series.
            viewModel.syncManager.syncWatchedToTrakt(tmdbId, !isSeries);
            viewModel.updateScrobbleRegistration("watch_status_changed_watched", false);
        } else {
            viewModel.syncManager.syncUnwatchedToTrakt(tmdbId, !isSeries);
            viewModel.updateScrobbleRegistration("watch_status_changed_unwatched", false);
        }
    }
}
