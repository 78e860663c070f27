/*
 * Enriches and persists a row's movies through the movie repository after logging the row and
 * count; any exception is only logged as a warning and never reaches the caller.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

private suspend fun ContentRowViewModel.prefetchRatingsForRatingRows(
    row: com.talvinex.hegemonlauncher.model.ContentRow,
    toEnrich: List<Movie>,
) {
    try {
        AppLogger.d(TAG, "Prefetching ratings for visible row=${row.id} type=${row.displayType} toEnrichCount=${toEnrich.size}")
        movieRepository.enrichAndPersistMovies(toEnrich)
    } catch (e: Exception) {
        AppLogger.w(TAG, "Rating prefetch failed for row=${row.id}: ${e.message}")
    }
}
