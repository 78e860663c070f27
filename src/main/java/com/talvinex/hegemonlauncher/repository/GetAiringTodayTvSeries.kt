/*
 * Fetches one page of today's airing TV series straight from the TV list service, without caching.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun MovieRepository.getAiringTodayTvSeries(page: Int, limit: Int): List<Movie> {
    return movieService.tvShowListsService.getAiringTodayTvSeries(page, limit)
}
