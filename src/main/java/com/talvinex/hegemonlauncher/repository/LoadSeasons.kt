/*
 * Loads a series' seasons from the TV show service, and returns an empty list when the call
 * throws.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Season
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun MovieRepository.loadSeasons(seriesId: String): List<Season> {
    return try {
        // A leading "tv_" is removed, so "tv_42" and "42" both query with "42".
        val cleanId = if (seriesId.startsWith("tv_")) seriesId.substring(3) else seriesId
        AppLogger.d("MovieRepository", "getSeasons: loading seasons for $cleanId")
        getMovieService().tvShowService.getSeasons(cleanId)
    } catch (e: Exception) {
        AppLogger.d("MovieRepository", "getSeasons failed: ${e.message}")
        emptyList()
    }
}
