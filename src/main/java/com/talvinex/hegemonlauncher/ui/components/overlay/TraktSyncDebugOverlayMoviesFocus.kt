/*
 * Writes the movies dropdown's UP and DOWN targets into the TVFocusManager singleton, using the
 * same rule the content class applies to that dropdown.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection

internal fun setMoviesFocusNavigation(
    moviesCountNav: Int,
    isMoviesExpanded: MutableState<Boolean>
) {
    // An expanded list with movies goes to movie_0; a collapsed or empty one skips to the shows
    // dropdown.
    val downNeighbor = if (isMoviesExpanded.value && moviesCountNav > 0) {
        "trakt_debug_movie_0"
    } else {
        "trakt_debug_shows_dropdown"
    }
    com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().setNavigationRules(
        "trakt_debug_movies_dropdown",
        mapOf(
            NavigationDirection.UP to "trakt_debug_close",
            NavigationDirection.DOWN to downNeighbor
        )
    )
}
