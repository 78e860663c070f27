/*
 * Collects content invalidations from the Android channel repository and republishes cached movies
 * to every row in the current state whose source id matches the invalidation's. Each invalidation
 * first finds the affected rows, then reads the movie list cached under its key, and publishes
 * that list to each row. Failures are logged, and the handler returns.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository
import com.talvinex.hegemonlauncher.util.AppLogger

private suspend fun ContentRowViewModel.observeAndroidChannelInvalidations() {
    androidChannelRepository.channelContentInvalidated.collect { invalidation ->
        handleChannelInvalidation(invalidation)
    }
}

private suspend fun ContentRowViewModel.handleChannelInvalidation(
    invalidation: AndroidChannelRepository.ChannelInvalidation
) {
    val rowSourceId = invalidation.rowSourceId
    val slmKey = invalidation.slmKey

    val affectedRows = try {
        container.stateFlow.value.contentRows
            .filter { it.sourceId == rowSourceId }
    } catch (e: Exception) {
        AppLogger.e(TAG, e.message)
        return
    }

    if (affectedRows.isEmpty()) {
        return
    }

    try {
        val movies = try {
            movieCacheManager.getMovieListFromSlm(slmKey)
        } catch (e: Exception) {
            AppLogger.d(TAG, "Channel invalidation for $slmKey: could not read cached movies: ${e.message}")
            null
        }

        // A missing or empty cache leaves the rows' current content untouched.
        if (movies.isNullOrEmpty()) {
            return
        }

        affectedRows.forEach { row ->
            AppLogger.d(TAG, "Channel invalidate → publishing ${movies.size} movies to ${row.title} (${row.sourceId})")
            publishRowContent(row.id, movies)
        }
    } catch (e: Exception) {
        AppLogger.e(TAG, e.message)
    }
}
