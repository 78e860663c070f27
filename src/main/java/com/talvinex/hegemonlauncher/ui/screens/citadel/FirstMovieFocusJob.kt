/*
 * Seeds focusedMovie with the first movie only while nothing is focused, so an existing focus is
 * never overwritten here.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.Movie

internal fun selectFirstMovie(focusedMovie: MutableState<Movie?>, firstMovie: Movie?) {
    if (focusedMovie.value == null && firstMovie != null) {
        focusedMovie.value = firstMovie
    }
}
