package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.service.traktservice.TraktMovie

/**
 * Always asks for page 1, and returns a TraktMovie list rather than a page result.
 */
suspend fun MovieRepository.fetchTrendingSeries(limit: Int): List<TraktMovie> =
    movieService.tvShowListsService.getTrendingSeries(1, limit)
