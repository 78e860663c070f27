package com.talvinex.hegemonlauncher.ui.cache

import com.talvinex.hegemonlauncher.model.Movie
import androidx.compose.runtime.State

/**
 * Load content row data only if it is not cached and not already loading.
 */
suspend fun loadContentRow(
    movies: List<Movie>? ,
    isLoading: Boolean,
    rowId: String,
    cache: HomeScreenCompositionCache,
    onDataLoad: suspend () -> List<Movie>,
) {
    // If already cached or currently loading, no need to fetch
    if (movies != null) {
        return
    }
    if (isLoading) {
        return
    }

    // Only set loading state and fetch if not already cached/loading
    cache.setContentRowLoading(rowId, isLoading=true)
    // A failed load clears the loading flag, so a later call with no movies can try again.
    try {
        val fetchedMovies=onDataLoad()
          cache.updateContentRow(rowId, fetchedMovies)
    } catch (e: Exception) {
        cache.setContentRowLoading(rowId, isLoading=false)
    }
}

/**
 * Refresh spotlight data only if the spotlight cache is not fresh.
 */
fun refreshSpotlight(
    cache: HomeScreenCompositionCache,
    viewModelMovies: State<List<Movie>>,
) {
    // Only fetch if spotlight cache is not fresh
    if (!cache.isSpotlightFresh) {
        // The loading flag is set before the check, so an empty list must clear it again; the
        // spotlight data is left unchanged.
        cache.setSpotlightLoading(true)
        try {
             if (viewModelMovies.value.isNotEmpty()) {
                cache.updateSpotlight(viewModelMovies.value)
            } else {
                cache.setSpotlightLoading(false)
            }
        } catch (e: Exception) {
            cache.setSpotlightLoading(false)
        }
    }
}

/**
 * Sync spotlight data from viewModel to cache when spotlightMovies changes.
 */
fun syncSpotlight(
    cache: HomeScreenCompositionCache,
    viewModelMovies: State<List<Movie>>,
) {
    // Only update cache if viewModel has spotlight movies and they differ from cache
    if (viewModelMovies.value.isNotEmpty() && cache.spotlightData.value!= viewModelMovies.value) {
        // List != compares contents, so an equal list in a new instance does not rewrite the
        // cache.
        cache.updateSpotlight(viewModelMovies.value)
    }
}
