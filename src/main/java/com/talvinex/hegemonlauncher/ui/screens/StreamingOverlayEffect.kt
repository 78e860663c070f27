/*
 * When the dialog flag is set and an activity exists, gathers the title, year, poster and ids from
 * the loaded detail, adds the view model's season and episode numbers, opens the activity's movie
 * overlay, and then hides the dialog.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.StreamingProvidersViewModel

fun showStreamingOverlay(
    showStreamingDialog: Boolean,
    mainActivity: MainActivity?,
    movieId: String,
    streamingViewModel: StreamingProvidersViewModel,
    onHideStreamingDialog: () -> Unit,
    movieDetailState: State<MovieDetail?>
) {
    if (showStreamingDialog && mainActivity != null) {
        val movie = movieDetailState.value?.movie
        val title = movie?.title ?: ""
        // Keeps the first four characters of the release date, so "2010-07-16" becomes "2010".
        val year = movie?.releaseDate?.take(4) ?: ""
        val posterUrl = movie?.posterPath ?: ""
        // Prefers the external tmdbId and falls back to the screen's own movieId.
        val movieIdForStreaming = movie?.externalIds?.tmdbId ?: movieId
        val mediaType = movie?.isMovie != false // Default to movie if not specified
        val seasonNumber = streamingViewModel.currentSeasonNumber
        val episodeNumber = streamingViewModel.currentEpisodeNumber

        AppLogger.d("MovieDetailScreen", "Shown movie overlay for $movieIdForStreaming (${if (mediaType) "movie" else "tv"})")
        mainActivity.showMovieOverlay(
            movieId = movieIdForStreaming,
            isMovie = mediaType,
            title = title,
            year = year,
            posterUrl = posterUrl,
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber
        )
        // The dialog is hidden after the overlay opens, which clears the flag so a later call does
        // not open the overlay again.
        onHideStreamingDialog()
    }
}
