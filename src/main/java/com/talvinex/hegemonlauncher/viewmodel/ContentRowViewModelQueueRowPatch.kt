/*
 * After a 400 ms debounce, drains the shared pendingPatchIds, looks up those ids in Room through
 * the cache manager for the rows in current state that show them, and republishes only the rows
 * where a cached movie replaced one.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

private suspend fun ContentRowViewModel.queueRowPatch() {
    // Debounce so that several pending patches are applied together
    delay(400)
    // Snapshot first, then remove only the snapshot, so ids added during this pass stay queued for
    // a later call.
    val ids = pendingPatchIds.toList()
    pendingPatchIds.removeAll(ids.toSet())
    if (ids.isEmpty()) return

    try {
        val rowsToCheck = container.stateFlow.value.rowContent
            .filter { (_, movies) -> movies.any { it.id in ids } }
        if (rowsToCheck.isEmpty()) return

        val cacheById = movieCacheManager.getMoviesByIdFromRoom(ids, true)
        if (cacheById.isEmpty()) return

        for ((rowId, current) in rowsToCheck) {
            var changed = false
            val next = current.map { movie ->
                val cached = cacheById[movie.id]
                // A cached copy is never used without a backdrop; for example, a cached entry with
                // a blank backdropPath but a new title leaves the old movie in place.
                if (cached != null &&
                    cached.backdropPath.isNotBlank() &&
                    (cached.backdropPath != movie.backdropPath ||
                        cached.logoPath != movie.logoPath ||
                        cached.title != movie.title ||
                        cached.year != movie.year ||
                        cached.additionalRatings != movie.additionalRatings)
                ) {
                    changed = true
                    cached
                } else {
                    movie
                }
            }

            if (changed) {
                AppLogger.d(TAG, "Patched ${ids.size} metadata items in row=$rowId")
                publishRowContent(rowId, next)
            }
        }
    } catch (e: Exception) {
        AppLogger.e(TAG, "Failed to patch row content: ${e.message}")
    }
}
