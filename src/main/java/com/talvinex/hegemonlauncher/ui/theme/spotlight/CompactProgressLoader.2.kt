/*
 * Fills progressState with a watch progress for one item, trying sources in a fixed order. The
 * item's own positive progress comes first, then repository movie progress, then episode progress
 * from the matching in-progress show, then the item's own season and episode, and finally season
 * progress. Any exception is swallowed, so a failed lookup keeps the earlier value.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

internal suspend fun CompactProgressLoader(
    movie: Movie,
    progressState: MutableState<Float?>,
    traktViewModel: TraktViewModel,
    showsInProgress: List<Movie>
) {
    try {
        val progress = movie.progress
        // A stored progress of 0f counts as absent, so the code falls through to a lookup.
        if (progress != null && progress > 0f) {
            progressState.value = movie.progress
        } else if (movie.isMovie) {
            progressState.value = traktViewModel.repository.getMovieProgress(movie.id)
        } else {
            val showInProgress = showsInProgress.firstOrNull {
                // Ids are compared without the "tv_" prefix, so "tv_123" matches "123".
                it.id.removePrefix("tv_") == movie.id.removePrefix("tv_")
            }
            val showSeason = showInProgress?.season
            val showEpisode = showInProgress?.episode
            if (showSeason != null && showEpisode != null) {
                val info = traktViewModel.getEpisodeProgress(movie.id.removePrefix("tv_"), showSeason, showEpisode)
                // For a null progress on a completed episode this gives 100f; otherwise it writes
                // null, which replaces any earlier value.
                progressState.value = info.progress ?: if (info.isCompleted) 100f else null
            } else {
                val season = movie.season
                val episode = movie.episode
                if (season != null && episode != null) {
                    val info = traktViewModel.getEpisodeProgress(movie.id.removePrefix("tv_"), season, episode)
                    progressState.value = info.progress ?: if (info.isCompleted) 100f else null
                } else {
                    // A missing season falls back to season 1, and the id is passed with its
                    // prefix.
                    progressState.value = traktViewModel.getSeasonProgress(movie.season ?: 1, movie.id)
                }
            }
        }
    } catch (e: Exception) {
        // A failed lookup leaves the current progress unchanged.
    }
}
