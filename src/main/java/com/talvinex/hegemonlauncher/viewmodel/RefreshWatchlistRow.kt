/*
 * Replaces the Trakt watchlist row's items with the list read from SLM under "trakt_watchlist",
 * first in the view model state and then in homeScreenCache. Only the first matching row is
 * updated. Each stage catches its own exception. A failed SLM read still writes an empty list to
 * both places, and a failed cache write leaves the state already updated.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun ContentRowViewModel.refreshWatchlistRow() {
    try {
        val state = container.stateFlow.value
        val watchlistRow = state.contentRows.firstOrNull {
            it.source == ContentSource.TRAKT && it.sourceId == "watchlist"
        }

        if (watchlistRow == null) {
            AppLogger.d(TAG, "Watchlist row not found in current UI")
            return
        }

        AppLogger.d(TAG, "Loading updated Watchlist data from SLM")
        var updatedMovies: List<Movie> = emptyList()
        try {
            // A null result is treated as no items, so the row is cleared rather than left
            // unchanged.
            updatedMovies = movieCacheManager.getMovieListFromSlm("trakt_watchlist") ?: emptyList()
        } catch (e: Exception) {
            AppLogger.e(TAG, "Could not load Watchlist data from SLM: ${e.message}")
        }

        AppLogger.d(TAG, "Updated Watchlist data with ${updatedMovies.size} items")
        intent {
            reduce {
                val current = this.state
                current.copy(
                    rowContent = current.rowContent + (watchlistRow.id to updatedMovies)
                )
            }
        }

        try {
            homeScreenCache.updateContentRow(watchlistRow.id, updatedMovies)
        } catch (e: Exception) {
            AppLogger.e(TAG, "Could not update HomeScreenCache: ${e.message}")
        }

        AppLogger.d(TAG, "Watchlist row updated successfully with ${updatedMovies.size} items")
    } catch (e: Exception) {
        AppLogger.e(TAG, e.message)
    }
}
