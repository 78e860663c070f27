/*
 * Rebuilds the navigation rules for every item in a row when its movie count changes. It uses the
 * helper's rules with no up or down overrides and no left exit id.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal fun updateNavigationOnMoviesChanged(
    movies: List<Movie>,
    rowIndex: Int,
    totalRows: Int,
    rowPrefix: String,
    previousMoviesSize: MutableState<Int>,
) {
    // An empty list leaves the stored size unchanged, so rules are rebuilt once items arrive. A
    // content change that keeps the same count does not trigger a rebuild.
    if (movies.size != previousMoviesSize.value && movies.isNotEmpty()) {
        movies.indices.forEach { columnIndex ->
            val nodeId = "${rowPrefix}_${rowIndex}_item_$columnIndex"
            val rules = MovieRowNavigationHelper.buildNavigationRules(
                    itemIndex = columnIndex,
                    rowIndex = rowIndex,
                    totalRows = totalRows,
                    upFocusOverride = null,
                    downFocusOverride = null,
                    rowPrefix = rowPrefix,
                    totalItems = movies.size,
                    leftExitFocusId = null
            )
            TVFocusManager.getInstance().setNavigationRules(nodeId, rules)
        }

        // Saving the new size means later calls with the same count do nothing.
        previousMoviesSize.value = movies.size
    }
}
