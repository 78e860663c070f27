package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Never throws: a missing row, an empty list or any failure gives an empty list.
 */
internal suspend fun MovieCacheManager.getMovieListByRowUuid(rowUuid: String): List<Movie> = try {
    val list = try {
        getSlm().getList("row_meta_$rowUuid")
    } catch (e: Exception) {
        // A failed lookup is treated like a missing row
        null
    }

    if (list.isNullOrEmpty()) {
        AppLogger.d(TAG, "No movie list found for row UUID: $rowUuid")
        emptyList()
    } else {
        // Only the first key of the row's list is read; any further keys are ignored.
        val firstSlmKey = list.first()
        AppLogger.d(TAG, "Found movie list for row UUID: $rowUuid with first SLM key: $firstSlmKey")
        val movies = getMovieListFromSlm(firstSlmKey)
        if (movies.isNullOrEmpty()) {
            AppLogger.w(TAG, "Movie list empty for row UUID: $rowUuid")
            emptyList()
        } else {
            movies
        }
    }
} catch (e: Exception) {
    AppLogger.logException(TAG, e, "MovieCacheManager operation failed")
    emptyList()
}
