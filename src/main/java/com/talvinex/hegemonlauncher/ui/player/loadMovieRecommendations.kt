/*
 * Fetches up-next movie recommendations from the repository and stores them in shared Compose
 * state.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.repository.MovieRepository

internal suspend fun loadMovieRecommendations(
    isMovie: Boolean,
    movieId: String,
    context: Context,
    showUpNext: MutableState<Boolean>,
    movieRecommendations: MutableState<List<Movie>>
) {
    // Does nothing for non-movies, when up-next is hidden, when recommendations are already
    // loaded, or when the id is empty, so repeated calls fetch at most once.
    if (!isMovie || !showUpNext.value || movieRecommendations.value.isNotEmpty() || movieId.length <= 0) return
    try {
        val movieRepository = MovieRepository(context)
        val recommendations = movieRepository.getRecommendations(movieId, true)
        movieRecommendations.value = recommendations
    } catch (e: Exception) {
        // A failure leaves an empty list, so a later call passes the guard and tries again.
        movieRecommendations.value = emptyList()
    }
}
