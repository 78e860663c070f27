/*
 * Loads up to limit on-the-air TV IDs and turns each into a placeholder Movie with isMovie false.
 * It stores them through saveListCanonical under the "on_the_air_tv" list with type "TV", and only
 * logs failures.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun MovieRepository.populateOnTheAirTvToSlm(limit: Int) {
    try {
        val ids = movieService.getOnTheAirTvIds(limit)
        // An empty ID list returns before saving, so nothing is written.
        if (ids.isEmpty()) return
        val items = ids.map { id ->
            Movie(
                id = id,
                title = "",
                posterPath = "",
                rating = 0.0,
                isMovie = false
            )
        }.let { if (it.size > limit) it.take(limit) else it }
        cacheManager.saveListCanonical("on_the_air_tv", "TV", items, true)
    } catch (e: Exception) {
        AppLogger.e("MovieRepo: Failed to populate On The Air TV into SLM: ${e.message}")
    }
}
