/*
 * Loads details for a title into a state holder, and for a TV episode replaces the runtime with
 * the episode's own runtime from the local database. Failures are logged and leave the state as
 * far as it got; an empty id does nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens.player

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadMovieDetails(
    movieId: String,
    context: android.content.Context,
    isMovie: Boolean,
    season: Int,
    episode: Int,
    movieDetails: MutableState<MovieDetail?>
) {
    if (movieId.isEmpty()) {
        // movieId is empty
        return
    }

    // Load movie details if available
    try {
        // calling getMovieDetails
        val repository = com.talvinex.hegemonlauncher.repository.MovieRepository(context)
        // The state is set before the episode lookup so a failed lookup still leaves the show's
        // details in place.
        movieDetails.value = repository.getMovieDetails(movieId, isMovie)
        // getMovieDetails returned

        // For a TV episode, try fetching the episode runtime directly
        if (!isMovie && season > 0 && episode > 0) {
            try {
                // Only the tv_ prefix is stripped, so tv_1234 becomes 1234 for the episode query.
                val tmdbIdWithPrefix = movieId.removePrefix("tv_")
                val db = com.talvinex.hegemonlauncher.database.MovieDatabase.getDatabase(context)
                val episodeData = withContext(Dispatchers.IO) {
                    db.episodeDao().findEpisode(season, episode, tmdbIdWithPrefix)
                }
                // A missing or zero runtime keeps the runtime from the details; the copy also
                // yields null if details came back null.
                if (episodeData?.runtime != null && episodeData.runtime > 0) {
                    movieDetails.value = movieDetails.value?.copy(runtime = episodeData.runtime)
                    // episode runtime set
                }
            } catch (e: Exception) {
                AppLogger.w("MovieDetailsPlayerScreen", "Failed to fetch episode runtime: ${e.message}")
            }
        }

        val runtime = movieDetails.value?.runtime
        val year = movieDetails.value?.year
        // movieDetails state updated
    } catch (e: Exception) {
        AppLogger.e("MovieDetailsPlayerScreen", "Error loading movie details: ${e.message}", e)
    }
}
