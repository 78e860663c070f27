package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

@Suppress("DEPRECATION")
suspend fun liveDiscoveryResultsUpNavigationEffect(upNavigationTarget: String, movies: List<Movie>) {
    if (movies.isNotEmpty()) {
        // Set vertical navigation rules for discovery cards
        movies.forEachIndexed { index, _ ->
            val focusId = "discovery_row_0_item_$index"
            // Add UP navigation from discovery to the navigation target
            val navigationRules = mapOf(
                NavigationDirection.UP to upNavigationTarget
            )
            // Only the UP rule is set here, once per card index; the IDs use the same
            // "discovery_row_0_item_N" pattern as the horizontal rules.
            TVFocusManager.getInstance().setNavigationRules(focusId, navigationRules)
        }
    }
}
