/*
 * Fetches one page of TV shows, passing page and limit straight to the movie service.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun MovieRepository.trendingTvSeriesDayPage(page: Int, limit: Int): List<Movie> =
    movieService.getTvShowList(page, limit)
