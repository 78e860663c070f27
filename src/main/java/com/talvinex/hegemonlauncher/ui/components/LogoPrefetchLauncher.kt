/*
 * Runs the logo prefetch on the IO dispatcher, but only in cinematic layout mode, after
 * initialization is done, and when there are movies.
 */
package com.talvinex.hegemonlauncher.ui.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.withContext

private suspend fun logoPrefetchLauncher(context: Context, isInitializingState: MutableState<Boolean>, debouncedSlideIndexState: MutableState<Int>, movies: List<Movie>) {
    // The non-empty check also keeps prefetchLogos from taking a modulo by zero.
    if ((HomeLayoutMode.cinematicState) && !(isInitializingState.value) && !movies.isEmpty()) {
        withContext(AppDispatchers.IO) {
            prefetchLogos(context, movies, debouncedSlideIndexState)
        }
    }
}
