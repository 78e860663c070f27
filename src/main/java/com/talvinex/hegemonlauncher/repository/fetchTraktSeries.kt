/*
 * Requests trending series at page 1 with the given limit, the same call fetchTrendingSeries
 * makes.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

suspend fun MovieRepository.fetchTraktSeries(limit: Int): List<Movie> {
    return movieService.tvShowListsService.getTrendingSeries(1, limit)
}
