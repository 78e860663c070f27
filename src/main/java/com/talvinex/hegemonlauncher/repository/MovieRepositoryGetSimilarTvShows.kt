/*
 * Returns TV shows similar to the given one from the ranked source, falling back to the service's
 * TV lookup when the ranked list is empty.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun MovieRepository.getSimilarTvShows(
    tvId: String,
    limit: Int,
    pages: Int,
    yearRange: IntRange?
): List<Movie> {
    // Both "123" and "tv_123" become "tv_123" here.
    val ranked = getMovieService().getSimilarRanked("tv_" + tvId.removePrefix("tv_"), limit, false)
    return ranked.ifEmpty { getMovieService().getSimilarTvShows(tvId, limit, pages, yearRange) }
}
