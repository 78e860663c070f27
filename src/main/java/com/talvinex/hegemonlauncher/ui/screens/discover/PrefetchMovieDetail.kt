/*
 * Looks up one movie's full detail in the cache, and fetches and saves it when it is missing. Each
 * outcome is tallied in counters that the caller passes in and shares across calls. Returns true
 * when the detail was cached or fetched.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.jvm.internal.Ref

internal suspend fun prefetchMovieDetail(
    movie: Movie,
    model: DiscoverViewModel,
    alreadyCachedCount: Ref.IntRef,
    fetchedCount: Ref.IntRef,
): Boolean {
    return try {
        val canonical = model.movieRepository.cacheManager.cacheIdFor(movie)
        val existingDetail = model.movieRepository.cacheManager.getMovieDetailFull(canonical)
        // A cached detail with an empty episode list counts as missing, so it is fetched again
        // instead of being counted as cached.
        if (existingDetail != null && existingDetail.episodes.isNotEmpty()) {
            alreadyCachedCount.element += 1
            true
        } else {
            // Both branches pass the canonical cache id. Series go through getMovieDetailsByTitle
            // and all other movies through getMovieDetailsForTitle.
            val fullDetail = if (movie.isSeries) {
                model.movieRepository.getMovieDetailsByTitle(id = canonical)
            } else {
                model.movieRepository.getMovieDetailsForTitle(id = canonical)
            }

            if (fullDetail != null) {
                model.movieRepository.cacheManager.saveMovieDetail(fullDetail)
                fetchedCount.element += 1
                true
            } else {
                // A null fetch result saves nothing, changes neither counter and returns false.
                false
            }
        }
    } catch (e: Exception) {
        // Any exception is logged with the title and runtime class name and turned into false, so
        // one failed movie never aborts the caller's batch.
        AppLogger.e(model.logTag, "Failed to pre-fetch ${movie.title} (${movie.javaClass.simpleName}): ${e.message}")
        false
    }
}
