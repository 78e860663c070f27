package com.talvinex.hegemonlauncher.spotlight

import com.talvinex.hegemonlauncher.model.Movie
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

private suspend fun SpotlightGenerator.enrichMoviesFromCache(movies: List<Movie>): List<Movie> {
    // Empty input returns early and skips the cache query.
    if (movies.isEmpty()) return emptyList()

    val movieIds = movies.map { it.id }
    // Fetch all cached movies in one bulk query instead of one query per movie
    val cachedMoviesMap = movieCacheManager
        .getMoviesByIdFromRoom(movieIds, includeNsfw = false)

    // Parallel processing for enriching movies
    return kotlinx.coroutines.coroutineScope { // Structured concurrency: cancels async when scope exits
        // awaitAll returns results in the same order as movies, so output order matches input.
        movies.map { movie ->
            async {
                enrichOneMovie(cachedMoviesMap, movie)
            }
        }.awaitAll()
    }
}
