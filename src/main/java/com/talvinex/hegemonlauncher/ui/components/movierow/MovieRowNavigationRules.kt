/*
 * After two low-priority frames, gives every item node of a row the same up and down focus
 * targets. Vertical moves from any column then go to those ids.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal suspend fun applyNavigationRules(
    upNavigationId: String?,
    downNavigationId: String?,
    movies: List<Movie>,
    rowIndex: Int,
    rowPrefix: String,
) {
    awaitLowPriorityFrames(frames = 2)

    // With neither target given there are no rules to set, so no node is touched.
    if (upNavigationId == null && downNavigationId == null) return

    for (columnIndex in movies.indices) {
        val nodeId = "${rowPrefix}_${rowIndex}_item_$columnIndex"
        val navRules =
            buildMap<NavigationDirection, String> {
                upNavigationId?.let { put(NavigationDirection.UP, it) }
                downNavigationId?.let { put(NavigationDirection.DOWN, it) }
            }

        if (navRules.isNotEmpty()) {
            TVFocusManager.getInstance().setNavigationRules(nodeId, navRules)
        }
    }
}
