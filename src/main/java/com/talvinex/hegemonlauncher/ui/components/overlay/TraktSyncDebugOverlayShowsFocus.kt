/*
 * Writes the shows dropdown's UP and DOWN targets into the TVFocusManager singleton, matching the
 * neighbours the content class gives that dropdown.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection

/**
 * With movies expanded and 5 items, UP becomes trakt_debug_movie_4. DOWN is the first show only
 * when shows are expanded and non-empty, and otherwise the episodes dropdown.
 */
internal fun setShowsFocusNavigation(
    moviesCountNav: Int,
    showsCountNav: Int,
    isMoviesExpanded: MutableState<Boolean>,
    isShowsExpanded: MutableState<Boolean>
) {
    // Movies last item or dropdown
    val moviesLastItem = if (isMoviesExpanded.value && moviesCountNav > 0) {
        "trakt_debug_movie_${moviesCountNav - 1}"
    } else {
        "trakt_debug_movies_dropdown"
    }
    // First show item or episodes dropdown
    val episodesFirstItem = if (isShowsExpanded.value && showsCountNav > 0) {
        "trakt_debug_show_0"
    } else {
        "trakt_debug_episodes_dropdown"
    }

    com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().setNavigationRules(
        "trakt_debug_shows_dropdown",
        mapOf(
            NavigationDirection.UP to moviesLastItem,
            NavigationDirection.DOWN to episodesFirstItem
        )
    )
}
