/*
 * Streams server search results for a query into the view model's server movies, originals and
 * availability state.
 */
package com.talvinex.hegemonlauncher.ui.search

import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.CancellationException

internal suspend fun SearchViewModel.searchServers(query: String) {
    // Each emission overwrites all three values, and a CancellationException is rethrown so
    // cancelling the coroutine still stops the search; any other failure is only logged.
    try {
        ServerSearch.stream(getApplication(), query).collect { found ->
            mutableServerMovies.value = found.cards.movies
            mutableServerOriginals.value = found.cards.originals
            mutableServerAvailable.value = found.available
        }
    } catch (e: CancellationException) { throw e
    } catch (e: Exception) { AppLogger.w("SearchViewModel", e.message ?: "server search failed") }
}
