/*
 * Enriches the given movies of a visible row with fanart through the movie repository; the
 * separate full movie list is used only for the log line. On failure it logs a warning and drops
 * those ids from the shared enrichedFanartMovieIds set instead of rethrowing.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

private suspend fun ContentRowViewModel.prefetchFanartForVisibleLandscapeRows(
    row: com.talvinex.hegemonlauncher.model.ContentRow,
    toEnrich: List<Movie>,
    movies: List<Movie>,
) {
    try {
        AppLogger.d(TAG, "Prefetching fanart for visible row=${row.id} type=${row.displayType} toEnrichCount=${toEnrich.size} moviesCount=${movies.size}")
        movieRepository.enrichMoviesWithFanart(toEnrich)
    } catch (e: Exception) {
        AppLogger.w(TAG, "Fanart prefetch failed for row=${row.id}: ${e.message}")
        // Allow these movies to be retried on a later prefetch
        for (m in toEnrich) {
            enrichedFanartMovieIds.remove(m.id)
        }
    }
}
