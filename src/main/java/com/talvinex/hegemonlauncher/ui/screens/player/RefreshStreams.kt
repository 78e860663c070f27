/*
 * Re-queries streams through the view model, choosing the movie or episode query by isMovie.
 */
package com.talvinex.hegemonlauncher.ui.screens.player

import com.talvinex.hegemonlauncher.data.addon.PreferredSource
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.StreamSelectionViewModel

internal suspend fun refreshStreams(
    imdbId: String?,
    episodeImdbId: String?,
    isMovie: Boolean,
    season: Int,
    episode: Int,
    viewModel: StreamSelectionViewModel,
    movieId: String,
    preferredSource: PreferredSource?
) {
    AppLogger.d("PlayerScreen", "Refreshing stream list")
    if (isMovie) {
        // A non-numeric movieId gives a null TMDB id; a null imdbId is passed as an empty string.
        val tmdbId = movieId.toIntOrNull()
        viewModel.queryStreamsForMovie(tmdbId, imdbId.orEmpty())
    } else {
        // The tv_ prefix is removed before parsing, so tv_1234 yields 1234 and other text yields
        // null.
        viewModel.queryStreamsForEpisode(imdbId.orEmpty(), episodeImdbId, season, episode, movieId.removePrefix("tv_").toIntOrNull(), preferredSource)
    }
}
