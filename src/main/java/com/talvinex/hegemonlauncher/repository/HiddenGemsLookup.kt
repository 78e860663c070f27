package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun MovieRepository.getHiddenGemsBody(limit: Int, includeShows: Boolean, preferredGenres: List<Int>?): List<Movie> {
    // The key ignores limit, includeShows and preferredGenres, so a cached list is returned
    // whatever those are.
    val cacheKey = "trakt_hidden_gems"
    val cached = cacheManager.getMovieListFromSlm(cacheKey)
    // An empty cached list counts as a miss.
    if (cached != null && cached.isNotEmpty()) return cached
    val remote = try {
        movieService.getTraktService().getHiddenGems(limit, includeShows, preferredGenres)
    } catch (e: Exception) {
        e.message
        return emptyList()
    }
    if (remote.isEmpty()) {
        return emptyList()
    }
    val result = try {
        remote.map { movie -> movie.copy(reason = "Hidden Gems") }.also { reasoned ->
            cacheManager.saveListCanonical(cacheKey, "MOVIE", reasoned)
        }
    } catch (e: Exception) {
        e.message
        return emptyList()
    }

    // Only the first 20 items are enriched. A failure here leaves the returned list unaffected.
    try {
        enrichAndPersistMovies(result.take(20))
    } catch (e: Exception) {
        e.message
    }

    return result
}
