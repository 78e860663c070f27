/*
 * Passes page and limit unchanged to the TV list service's top-rated series call.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

suspend fun MovieRepository.fetchTopRatedTvPage(page: Int, limit: Int): List<Movie> =
    movieService.tvShowListsService.getTopRatedTvSeries(page, limit)
