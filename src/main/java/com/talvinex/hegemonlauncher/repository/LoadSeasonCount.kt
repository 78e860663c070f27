/*
 * Gets a series' season count with the id prefixed by "tv_", and returns 0 when the call throws.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun MovieRepository.loadSeasonCount(seriesId: String): Int {
    return try {
        getMovieService().tvShowService.getSeasonCount("tv_$seriesId")
    } catch (e: Exception) {
        AppLogger.d("MovieRepository", "getSeasonCount failed: ${e.message}")
        0
    }
}
