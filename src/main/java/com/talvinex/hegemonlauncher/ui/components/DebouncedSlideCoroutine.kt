/*
 * Loads details for the spotlight slide at the debounced index. It returns early while
 * initializing or when the index is out of range, waits for any staged transition, and preloads
 * the slide on the IO dispatcher. It then asks the view model for cached details unless selected
 * content is already showing.
 */
package com.talvinex.hegemonlauncher.ui.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

private suspend fun debouncedSlideCoroutine(movies: List<Movie>, viewModel: SpotlightViewModel, isInitializingState: MutableState<Boolean>, debouncedSlideIndexState: MutableState<Int>, context: Context, showingSelectedContentState: MutableState<Boolean>, detailsSourceState: MutableState<String?>) {
    if ((isInitializingState.value)) {
        return
    }
    if (movies.isEmpty() || debouncedSlideIndexState.value >= movies.size) {
        return
    }
    val movie: Movie = (movies.get(debouncedSlideIndexState.value))
    // A cancellation during the wait ends the call quietly, with nothing loaded.
    try {
        waitForStagedTransitionIfActive()
    } catch (e: CancellationException) {
        return
    }
    // A failed preload does not stop the details from being shown
    try {
        withContext(AppDispatchers.IO) {
            preloadSlideDetails(context, movie)
        }
    } catch (e: Throwable) {
        // Cancellation is rethrown so the coroutine still stops, while other errors are dropped.
        if (e is CancellationException) throw e
    }
    if (!(showingSelectedContentState.value)) {
        // The "spotlight" tag marks where the details came from; selected content uses
        // "content_row" instead.
        detailsSourceState.value = "spotlight"
        viewModel.loadMovieDetailsWithCache(movie.id)
    }
}
