/*
 * Builds a list of weekly trending TV shows by slicing a fetched list of trending ids into 20-item
 * pages, loading each show's details and mapping them to Movie entries with ids prefixed "tv_".
 * Pages are walked from `page` onward until enough items have accumulated. Any failure not caught
 * per show makes the function return an empty list.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.service.MovieService

internal suspend fun TvShowListsService.getTrendingSeriesPage(
    page: Int,
    limit: Int,
    source: MovieSource,
    sourceList: String
): List<Movie> {
    val accumulated = mutableListOf<Movie>()
    try {
        // Rounds up to whole 20-item pages: limit 45 gives (45+19)/20 = 3, so with page 2 the loop
        // covers pages 2, 3 and 4.
        val neededTmdbPages = (limit + 19) / 20
        val systemLanguage = movieService.cachedSystemLanguage
        for (tmdbPage in page until page + neededTmdbPages) {
            // The id list is fetched again on every pass of the loop and then sliced locally.
            val ids = getContentIds("trending/tv/week", 100).map { it.toString() }
            // Page n covers the ids at positions (n-1)*20 through n*20-1, so page 3 drops 40 and
            // takes the next 20. Past the end of the list the slice is empty and the loop stops.
            val pageIds = ids.drop((tmdbPage - 1) * 20).take(20)
            if (pageIds.isEmpty()) break

            val pageMovies = mutableListOf<Movie>()
            for (id in pageIds) {
                val detail = try {
                    tmdbApi!!.getTvDetailsWithDefaults(id, language = systemLanguage)
                } catch (_: Exception) {
                    // A show whose details fail to load is skipped rather than failing the whole
                    // page.
                    continue
                }
                var overview = detail.overview
                // When the localized overview is judged too short, the English text replaces it
                // only if it is non-empty. An en-US system language never triggers this second
                // request.
                if (movieService.isQueryTooShort(overview) && systemLanguage != "en-US") {
                    try {
                        val enDetail = tmdbApi!!.getTvDetailsWithDefaults(id, language = "en-US")
                        if (!enDetail.overview.isNullOrEmpty()) overview = enDetail.overview
                    } catch (e: Exception) {
                        // Keep the overview in the system language
                    }
                }
                try {
                    pageMovies.add(
                        Movie(
                        id = "tv_${detail.id}",
                        title = detail.name,
                        overview = overview,
                        posterPath = detail.poster_path?.let { MovieService.resolveImageUrl(it, "w500") } ?: "",
                        backdropPath = detail.backdrop_path?.let { MovieService.resolveImageUrl(it, "w1280") } ?: "",
                        landscapePoster = detail.backdrop_path?.let { MovieService.resolveImageUrl(it, "w500") } ?: "",
                        rating = detail.vote_average,
                            source = source
                        )
                    )
                } catch (e: Exception) {
                    // Skip shows that cannot be mapped
                }
            }

            accumulated.addAll(pageMovies)
            // Stops once the limit is reached, and take(limit) trims any overshoot from the last
            // page.
            if (accumulated.size >= limit) break
        }
        return accumulated.take(limit)
    } catch (e: Exception) {
        return emptyList()
    }
}
