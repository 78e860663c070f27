/*
 * Requests page 1 of trending series from the TV list service, passing limit through.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

suspend fun MovieRepository.fetchTrendingSeries(limit: Int): List<Movie> =
    movieService.tvShowListsService.getTrendingSeries(1, limit)
