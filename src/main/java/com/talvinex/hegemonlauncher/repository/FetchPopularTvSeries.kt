/*
 * Fetches one page of popular TV series from the movie service's TV list service.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun MovieRepository.fetchPopularTvSeries(page: Int, limit: Int): List<Movie> {
    return getMovieService().tvShowListsService.getPopularTvSeries(page, limit)
}
