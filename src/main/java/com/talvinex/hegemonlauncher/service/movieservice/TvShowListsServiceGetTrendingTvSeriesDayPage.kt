/*
 * Builds a list of daily trending TV shows by requesting consecutive result pages in the system
 * language and mapping each result to a Movie. The loop stops when the limit is reached or on an
 * unsuccessful or empty-bodied response. If anything throws, the function returns an empty list.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.service.MovieService
import kotlinx.collections.immutable.toImmutableList

internal suspend fun TvShowListsService.getTrendingTvSeriesDayPage(
    page: Int,
    limit: Int,
    source: MovieSource,
    sourceList: String
): List<Movie> {
    val accumulated = mutableListOf<Movie>()
    try {
        // Uses the same rounding as the weekly list: limit 20 needs one page, and limit 21 needs
        // two.
        val neededTmdbPages = (limit + 19) / 20
        val systemLanguage = movieService.cachedSystemLanguage
        for (tmdbPage in page until page + neededTmdbPages) {
            val response = tmdbApi!!.getTrendingTvDay("YOUR_TMDB_API_KEY", systemLanguage, tmdbPage)
            val body = response.body()
            // A failed page ends the walk but keeps the items from earlier pages.
            if (!response.isSuccessful || body == null) {
                response.errorBody()?.string()
                break
            }

            // Missing fields fall back to defaults, so no result is dropped: a missing name
            // becomes "Unknown Series" and a missing rating becomes 0.0.
            val items = body.results.map { tv ->
                Movie(
                    id = "tv_${tv.id}",
                    title = tv.name ?: "Unknown Series",
                    overview = tv.overview ?: "",
                    posterPath = tv.poster_path?.let { MovieService.resolveImageUrl(it, "w500") } ?: "",
                    backdropPath = tv.backdrop_path?.let { MovieService.resolveImageUrl(it, "w1280") } ?: "",
                    landscapePoster = tv.backdrop_path?.let { MovieService.resolveImageUrl(it, "w500") } ?: "",
                    rating = tv.vote_average ?: 0.0,
                    source = source,
                    originalLanguage = tv.original_language
                )
            }

            accumulated.addAll(items)
            // As in the weekly list, take(limit) then cuts the last page's surplus.
            if (accumulated.size >= limit) break
        }

        return accumulated.take(limit)
    } catch (e: Exception) {
        return emptyList()
    }
}
