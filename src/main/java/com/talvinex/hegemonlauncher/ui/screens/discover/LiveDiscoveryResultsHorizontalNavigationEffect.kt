package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import androidx.compose.runtime.MutableState

suspend fun liveDiscoveryResultsHorizontalNavigationEffect(movies: List<Movie>, previousMoviesSize: MutableState<Int>) {
    // Only set navigation rules if the number of movies has changed
    if (movies.size != previousMoviesSize.value && movies.isNotEmpty()) {
        // Rules are rebuilt only when the count changes, so a new list of the same length keeps
        // the old rules, which depend on index alone.
        movies.forEachIndexed { index, _ ->
            val focusId = "discovery_row_0_item_$index"
            // With 3 movies, item_1 gets LEFT item_0 and RIGHT item_2, while item_0 and item_2 get
            // an empty string on their outer side.
            val rules = mutableMapOf<NavigationDirection, String>()
            if (index > 0) {
                rules[NavigationDirection.LEFT] = "discovery_row_0_item_${index - 1}"
            } else {
                // First card has no left neighbor
                rules[NavigationDirection.LEFT] = ""
            }
            // Horizontal movement for multiple cards
            if (index < movies.size - 1) {
                rules[NavigationDirection.RIGHT] = "discovery_row_0_item_${index + 1}"
            } else {
                // Last card has no right neighbor
                rules[NavigationDirection.RIGHT] = ""
            }
            TVFocusManager.getInstance().setNavigationRules(focusId, rules)
        }
        // Update the tracked size for next comparison
        previousMoviesSize.value = movies.size
    }
}
