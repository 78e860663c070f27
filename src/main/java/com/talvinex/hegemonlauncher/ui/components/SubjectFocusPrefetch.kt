/*
 * After a 1.2-second delay, finds subject focus for the backdrops of the four slides from the
 * debounced index onward, wrapping around the list.
 */
package com.talvinex.hegemonlauncher.ui.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.spotlight.SubjectFocus
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import kotlinx.coroutines.delay

private suspend fun subjectFocusPrefetch(context: Context, isInitializingState: MutableState<Boolean>, debouncedSlideIndexState: MutableState<Int>, movies: List<Movie>) {
    // The double negation means: go on only when smart framing is on, initialization is done and
    // the list is not empty.
    if (!(!(HomeLayoutMode.smartFramingState) || (isInitializingState.value) || movies.isEmpty())) {
        (delay(1200L))
        (0 until 4).forEach { i ->
            val movie: Movie = (movies.get((debouncedSlideIndexState.value + i) % movies.size))
            SubjectFocus.find(context.applicationContext, movie.backdropPath)
        }
    }
}
