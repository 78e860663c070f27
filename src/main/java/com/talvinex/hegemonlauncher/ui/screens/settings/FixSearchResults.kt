package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.fileshare.scan.MovieServiceSearcher
import com.talvinex.hegemonlauncher.fileshare.scan.TmdbCandidate

/** Runs the Fix-pane search — shows for a show entry, movies otherwise; at most 8 results, none on failure. */
internal suspend fun fixSearchResults(
    results: MutableState<List<TmdbCandidate>?>,
    screen: ShScreen,
    searcher: MovieServiceSearcher,
    query: String,
) {
    // Null marks the search as running until the new list is set.
    results.value = null
    results.value = runCatching {
        // A failed cast or a failed search both end up as an empty list here.
        if ((screen as ShScreen.Fix).asShow) {
            searcher.searchShows(query, year = null)
        } else {
            searcher.searchMovies(query, year = null)
        }
    }.getOrElse { emptyList() }.take(8)
}
