/*
 * Stores a non-empty hydrated movie list for one row in the home screen cache and the view state.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.Movie

private fun ContentRowViewModel.hydrateRowMovies(
    newRow: ContentRow,
    hydratedFromSlm: List<Movie>
) {
    intent {
        if (hydratedFromSlm.isNotEmpty()) {
            homeScreenCache.updateContentRow(newRow.id, hydratedFromSlm)
            reduce {
                // Builds a new map so the previous state's map stays unchanged.
                val updated = state.rowContent.toMutableMap()
                updated[newRow.id] = hydratedFromSlm
                state.copy(rowContent = updated)
            }
        } else {
            reduce { state.copy() }
        }
    }
}
