package com.talvinex.hegemonlauncher.ui.components.movierow

import com.talvinex.hegemonlauncher.model.Movie
import kotlinx.collections.immutable.ImmutableList

/**
 * Reports the focused movie and its focus id to the callback when the focused item changes.
 */
internal suspend fun movieRowFocusNotify(
    focusedItemIndex: Int,
    currentMoviesList: ImmutableList<Movie>,
    rowPrefix: String,
    rowIndex: Int,
    onMovieFocusedWithFocusId: ((Movie, String) -> Unit)?
) {
    // A negative index means nothing is focused.
    if (focusedItemIndex >= 0) {
        val focusedMovie = currentMoviesList.getOrNull(focusedItemIndex)
        focusedMovie?.let { movie ->
            val focusId = "${rowPrefix}_${rowIndex}_item_$focusedItemIndex"
            onMovieFocusedWithFocusId?.invoke(movie, focusId)
        }
    }
}
