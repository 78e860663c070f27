/*
 * Resolves one spotlight item's progress into the caller's state by trying sources in order: the
 * item's own positive progress, the movie progress manager, the matching in-progress show's
 * episode, the item's own episode, then cached season progress. The first source that applies
 * writes the state and returns. Any exception leaves the state as it was.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/** Loads compact spotlight progress, preferring the progress already stored on the item. */
internal suspend fun loadCompactProgress(
    movie: Movie,
    progressState: MutableState<Float?>,
    traktViewModel: TraktViewModel,
    showsInProgress: List<Movie>
) {
    try {
        // Zero or null progress falls through, so a stored 0 never stops the lookup.
        if (movie.progress != null && movie.progress!! > 0) {
            progressState.value = movie.progress
            return
        }

        if (movie.isMovie) {
            progressState.value = traktViewModel.progressManager.getMovieProgress(movie.id)
            return
        }

        // Ids are compared without the "tv_" prefix, so "tv_42" matches "42". The first match
        // wins.
        val matchingInProgressShow = showsInProgress.firstOrNull {
            it.id.removePrefix("tv_") == movie.id.removePrefix("tv_")
        }
        // Both numbers must be present; otherwise the item's own season and episode are tried
        // next.
        if (matchingInProgressShow?.seasonNumber != null && matchingInProgressShow.episodeNumber != null) {
            val info = traktViewModel.getEpisodeProgressInfo(
                movie.id.removePrefix("tv_"),
                matchingInProgressShow.seasonNumber!!,
                matchingInProgressShow.episodeNumber!!
            )
            applyEpisodeProgress(info, progressState)
            return
        }

        val seasonNumber = movie.seasonNumber
        val episodeNumber = movie.episodeNumber
        if (seasonNumber != null && episodeNumber != null) {
            val info = traktViewModel.getEpisodeProgressInfo(
                movie.id.removePrefix("tv_"),
                seasonNumber,
                episodeNumber
            )
            applyEpisodeProgress(info, progressState)
            return
        }

        // Season 1 is used when the item has no season number.
        val cachedProgress = traktViewModel.getCachedSeasonProgress(
            movie.seasonNumber ?: 1,
            movie.id
        )
        progressState.value = cachedProgress
    } catch (e: Exception) {
        // Progress stays unchanged when loading fails.
    }
}

/** Applies unified episode progress info to compact UI state. */
private fun applyEpisodeProgress(
    info: TraktViewModel.EpisodeProgressInfo,
    progressState: MutableState<Float?>
) {
    // Explicit progress wins. Otherwise a watched episode becomes 100f and an unwatched one null.
    progressState.value = info.progress
        ?: if (info.isWatched) {
            100f
        } else {
            null
        }
}
