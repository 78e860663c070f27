/*
 * Saves a movie list through the manager's batch detail save and logs the outcome, so no Exception
 * ever reaches the caller.
 */
package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun MovieCacheManager.saveListCanonical(movies: List<Movie>) {
    try {
        saveMovieDetailsBatch(movies)
        AppLogger.i(logTag) { "Saved ${movies.size} active movies canonically for global deduplication" }
    } catch (e: kotlinx.coroutines.CancellationException) {
        AppLogger.d(logTag) { "saveListCanonical cancelled" }
    } catch (e: Exception) {
        AppLogger.e(logTag, e) { "Failed to save active movies canonically to database" }
    }
}
