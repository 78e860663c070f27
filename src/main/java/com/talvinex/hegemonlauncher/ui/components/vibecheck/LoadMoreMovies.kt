/*
 * Loads the next batch of movies for a mood and appends it to what is already shown. Batches of up
 * to 20 come from a per-mood cache kept in the view model. When that cache is used up or missing,
 * more movies are fetched from the repository and the cache is updated. Every path ends with
 * isLoading set to false. hasMoreMovies becomes false only when a fetch returns nothing or throws.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.repository.getDiscoveryMoviesForMood
import com.talvinex.hegemonlauncher.service.movieservice.MoodDiscoveryGenreSource

internal suspend fun MoodViewModel.loadMoreMovies(currentMood: String) {
    try {
        val cached = localMovieCache[currentMood]
        if (cached != null) {
            val startIndex = mutableUiState.value.movies.size
            // Skips the movies already shown: with 40 shown and 55 cached, this takes entries 40
            // to 54.
            val nextMovies = cached.drop(startIndex).take(20)
            if (nextMovies.isNotEmpty()) {
                mutableUiState.value = mutableUiState.value.copy(
                    movies = mutableUiState.value.movies + nextMovies,
                    hasMoreMovies = true,
                    isLoading = false,
                )
            } else {
                // The cache is used up, so more movies are fetched and appended to it before
                // slicing again from the shown count.
                val newMovies = fetchMoreMovies(currentMood)
                if (newMovies.isNotEmpty()) {
                    val combinedCache = cached + newMovies
                    localMovieCache[currentMood] = ArrayList(combinedCache)
                    val moreMovies = combinedCache.drop(mutableUiState.value.movies.size).take(
                        20
                    )
                    mutableUiState.value = mutableUiState.value.copy(
                        movies = mutableUiState.value.movies + moreMovies,
                        hasMoreMovies = true,
                        isLoading = false,
                    )
                } else {
                    mutableUiState.value = mutableUiState.value.copy(
                        hasMoreMovies = false,
                        isLoading = false,
                    )
                }
            }
        } else {
            val moreMovies = fetchMoreMovies(currentMood)
            if (moreMovies.isNotEmpty()) {
                // The first successful fetch for this mood seeds the cache and records one loaded
                // page.
                localMovieCache.put(currentMood, ArrayList(moreMovies))
                loadedPages.put(currentMood, 1)
                mutableUiState.value = mutableUiState.value.copy(
                    movies = mutableUiState.value.movies + moreMovies,
                    hasMoreMovies = true,
                    isLoading = false,
                )
            } else {
                mutableUiState.value = mutableUiState.value.copy(
                    hasMoreMovies = false,
                    isLoading = false,
                )
            }
        }
    } catch (e: Exception) {
        e.message
        // Any failure, including one inside fetching, ends loading and stops further paging.
        mutableUiState.value = mutableUiState.value.copy(
            hasMoreMovies = false,
            isLoading = false,
        )
    }
}

private suspend fun MoodViewModel.fetchMoreMovies(currentMood: String): List<Movie> {
    val config = buildDiscoveryConfig(currentMood)

    // A discovery state is created once per mood, and that same instance is passed on every later
    // call for the mood.
    val currentState = discoveryStates.getOrPut(currentMood) { MoodDiscoveryGenreSource.State() }
    // Watched movie ids are passed to the repository as a set.
    val watchedIds = traktPreferencesJob.getWatchedMovieIds()
    return movieRepository.getDiscoveryMoviesForMood(config, currentState, watchedIds.toSet())
}
