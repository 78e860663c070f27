/*
 * Serves a page of popular movies, first from the cached list cut down to the requested page and
 * otherwise from the API. On a miss, the fetched items are tagged with a source list name and
 * returned at once. For the first page, the tagged items are also written back to the cache in the
 * background. Any exception during the fetch is logged and ends in an empty list.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.launch

internal suspend fun MovieRepository.loadPopularMovies(page: Int, limit: Int): List<Movie> {
    AppLogger.d("MovieRepository", "getPopularMovies called")
    // The page is cut from the full cached list. Page 3 with limit 20 drops 40 items and takes the
    // next 20, while page 0 or below is clamped so nothing is dropped.
    val cached = cacheManager.getMovieListFromSlm("popular_movies")
        ?.drop(((page - 1) * limit).coerceAtLeast(0))?.take(limit)
    // A null cache and an empty cached page both count as a miss and go to the API.
    if (!cached.isNullOrEmpty()) {
        AppLogger.d("MovieRepository", "CACHE HIT: getPopularMovies returning ${cached.size} items")
        cached.take(2).forEach { m ->
            AppLogger.d("MovieRepo", "CACHE HIT ITEM: id=${m.id}, title=${m.title}, voteAverage=${m.voteAverage}, voteCount=${m.voteCount}, releaseDate=${m.releaseDate}")
        }
        // Only the cached items for the requested page are returned.
        return cached
    }

    try {
        AppLogger.d("MovieRepository", "CACHE MISS: getPopularMovies, fetching from API")
        val fetched = getMovieService().movieListsService.getPopularMovies(page, limit)
        AppLogger.d("MovieRepository", "API: getPopularMovies returned ${fetched.size} items")
        if (fetched.size < limit) {
            AppLogger.d("MovieRepository", "API returned fewer items than requested: ${fetched.size}")
        }
        if (fetched.isNotEmpty()) {
            AppLogger.d("MovieRepository", "Tagging ${fetched.size} popular movies")
            // copy keeps every other field and only sets sourceList on each fetched item.
            val cachedItems = fetched.map { it.copy(sourceList = "Popular Movies") }
            AppLogger.d("MovieRepository", "Tagged ${cachedItems.size} popular movies")
            cachedItems.take(2).forEach { m ->
                AppLogger.d("MovieRepo", "API POPULAR MOVIES: id=${m.id}, title=${m.title}, voteAverage=${m.voteAverage}, voteCount=${m.voteCount}")
            }
            AppLogger.d("MovieRepository", "Caching ${cachedItems.size} popular movies in background")
            // Cache in the background so the caller gets the result right away; only page 1 replaces the cached list
            if (page <= 1) kotlinx.coroutines.CoroutineScope(com.talvinex.hegemonlauncher.util.AppDispatchers.IO).launch {
                cachePopularMovies(cachedItems)
            }
            AppLogger.d("MovieRepository", "getPopularMovies returning ${cachedItems.size} items")
            return cachedItems
        }
    } catch (e: Exception) {
        AppLogger.e(MovieRepository.TAG, e.message ?: "", e)
    }
    // An API exception and an empty API result both end here with an empty list, and nothing is
    // cached.
    AppLogger.w("MovieRepository", "getPopularMovies returning empty list")
    return emptyList()
}
