/*
 * Overlays titles, overviews and posters from traktMovies onto the screen's movie list, matched by
 * id, only when hasCompleteDataFromTMDB is false and both lists are non-empty. A movie is replaced
 * only if its match has a non-empty, different title; a null overview or poster in the match keeps
 * the existing value.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.model.Movie

internal fun mergeTraktMovies(
    hasCompleteDataFromTMDB: Boolean,
    criterionType: CriterionType,
    discoverViewModel: DiscoverViewModel,
    traktMovies: State<List<Movie>>,
    uiState: State<DiscoverUiState>,
) {
    if (!hasCompleteDataFromTMDB) {
        if (traktMovies.value.isNotEmpty() && uiState.value.movies.isNotEmpty()) {
            val updatedMovies =
                uiState.value.movies.map { tmdbMovie ->
                    val traktRichMovie = traktMovies.value.find { it.id == tmdbMovie.id }
                    if (traktRichMovie != null && !traktRichMovie.title.isNullOrEmpty() && traktRichMovie.title != tmdbMovie.title) {
                        tmdbMovie.copy(
                            title = traktRichMovie.title,
                            overview = traktRichMovie.overview ?: tmdbMovie.overview,
                            posterPath = traktRichMovie.posterPath ?: tmdbMovie.posterPath,
                        )
                    } else {
                        tmdbMovie
                    }
                }
            // Lists compare by content, so the view model receives a copy only when at least one
            // title actually changed.
            if (updatedMovies != uiState.value.movies) {
                val updatedCount = updatedMovies.count { !it.title.isNullOrEmpty() }
                discoverViewModel.updateMovies(ArrayList(updatedMovies))
            }
        }
    }
}
