/*
 * Logs a warning naming the movies whose poster, backdrop and landscape poster URLs are all blank.
 */
package com.talvinex.hegemonlauncher.util

import com.talvinex.hegemonlauncher.model.Movie

/**
 * Diagnostic helper to dump movies that are missing any usable artwork.
 */
object PosterDiag {
    const val TAG = "PosterDiag"

    fun logIncompleteMovies(where: String, rowKey: String, items: List<Movie>?) {
        val incomplete = items.orEmpty().filter { m ->
            m.posterUrl.isBlank() && m.backdropUrl.isBlank() && m.landscapePoster.isBlank()
        }
        if (incomplete.isEmpty()) return
        // Only the first eight titles are joined, so 12 incomplete items log 12 in the count but
        // only eight names.
        val sample = incomplete.take(8).joinToString { it.title }
        AppLogger.w(TAG, "[$where] row=$rowKey found ${incomplete.size}/${items?.size ?: 0} items without poster/backdrop. Sample: $sample")
    }
}
