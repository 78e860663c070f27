/*
 * Preloads images for the movie at the debounced slide index with preloadCount 2, after any staged
 * transition finishes. It does nothing if the list is empty, if the index is at or beyond its
 * size, or while isInitializing is true.
 */
package com.talvinex.hegemonlauncher.ui.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.jobs.animation.SpotlightImagePreloadJob
import com.talvinex.hegemonlauncher.model.Movie
import kotlinx.coroutines.CancellationException

private suspend fun preloadDebouncedMovie(
    movies: List<Movie>,
    imagePreloadJob: SpotlightImagePreloadJob,
    context: Context,
    debouncedSlideIndex: MutableState<Int>,
    isInitializing: MutableState<Boolean>
) {
    if (movies.isEmpty() || debouncedSlideIndex.value >= movies.size) return
    // The movie is captured before the wait, but the index handed to the preloader is read again
    // after it.
    val debouncedMovie = movies[debouncedSlideIndex.value]
    val isFirstLoadAfterClean = isInitializing.value
    if (isFirstLoadAfterClean) return
    try {
        waitForStagedTransitionIfActive()
    } catch (ce: CancellationException) {
        // A cancelled wait skips the preload.
        return
    }
    imagePreloadJob.preloadImagesForMovie(
        context,
        debouncedMovie,
        movies,
        debouncedSlideIndex.value,
        preloadCount = 2
    )
}
