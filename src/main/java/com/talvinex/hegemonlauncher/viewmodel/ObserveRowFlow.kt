/*
 * Maps a flow of per-row movie lists to one row's list, empty when the row is absent, then runs it
 * through the content safety filter.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.ContentSafetyFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun ContentRowViewModel.observeRowFlow(
    source: Flow<Map<String, List<Movie>>>,
    rowId: String
): Flow<List<Movie>> {
    return source.map { rowMovies ->
        ContentSafetyFilter.filterMovies("row:$rowId", rowMovies[rowId] ?: emptyList())
    }
}
