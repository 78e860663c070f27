/*
 * Loads a title's details and, for TV ids, its seasons and first season's episodes. It first
 * resets shared navigation state, and it uses LoadStates so that repeated calls skip steps that
 * already finished.
 */
package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.DetailScreenNavigationHelper
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.FocusHistoryManager
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel
import kotlin.coroutines.cancellation.CancellationException

suspend fun loadMovieDetailData(
    movieId: String,
    loadStates: LoadStates,
    viewModel: MovieDetailViewModel
) {
    AppLogger.d("MovieDetailLoader", "loadMovieDetailData: starting for id=$movieId")
    // The current id is set and the old sections and focus history are cleared before loading, so
    // earlier focus data does not carry over to this title.
    DetailScreenNavigationHelper.currentMovieId = movieId
    DetailScreenNavigationHelper.clearCurrentMovieSections()
    FocusHistoryManager.clearFocusHistory(movieId)

    // Step 1: Load movie if needed
    if (!loadStates.detailsLoaded) {
        viewModel.loadMovie(movieId)
        // The flag is set only after loadMovie returns, so if loadMovie throws, the next call
        // tries again.
        loadStates.markDetailsLoaded()
    }

    // Step 2: Load seasons and first season's episodes for TV shows
    val movieDetail = viewModel.movieDetail.value
    // TV is decided only by the id prefix. For example, "tv_1399" counts as TV and "550" does not.
    val isTv = movieId.startsWith("tv_")
    AppLogger.d("MovieDetailLoader", "Step 2: movieDetail=$movieDetail, isTv=$isTv, seasonsLoaded=${loadStates.seasonsLoaded}")
    if (isTv && !loadStates.seasonsLoaded) {
        try {
            val seasons = viewModel.loadSeasons(movieId)
            if (seasons.isNotEmpty()) {
                val firstSeason = seasons.first()
                loadStates.currentSeasonId = firstSeason.id
                AppLogger.d("MovieDetailLoader", "Loading episodes for season ${firstSeason.seasonNumber}, tmdb=$movieId")
                // Only the first season's episodes are loaded here, using its seasonNumber rather
                // than its id.
                viewModel.loadEpisodes(firstSeason.seasonNumber, movieId)
            }
            // Only mark as loaded if API call succeeded (seasons can be empty if no episodes)
            loadStates.markSeasonsLoaded()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the catch-all below does not swallow coroutine
            // cancellation.
            throw e
        } catch (e: Exception) {
            // seasonsLoaded stays false after a failure, so a later call retries the season load.
            AppLogger.e("MovieDetailLoader", "loadSeasons failed: ${e.message}")
        }
    }
}
