/*
 * Builds a list of well-rated titles with few votes. A non-empty list cached under a fixed key is
 * returned first. Otherwise it queries TMDB discover for movies, and for shows when asked, then
 * tags each title with its source list, saves the list to the cache and enriches the first 20.
 * Failures in fetching or caching return an empty list, while enrichment failures are ignored.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun MovieRepository.getHiddenGemsBody(limit: Int, includeShows: Boolean, preferredGenres: List<Int>?): List<Movie> {
    val cacheKey = "trakt_hidden_gems"
    val cached = cacheManager.getMovieListFromSlm(cacheKey)
    if (cached != null && cached.isNotEmpty()) return cached
    val remote = try {
        // Well rated titles with few votes, in the preferred genres when given.
        val genres = preferredGenres?.takeIf { it.isNotEmpty() }?.joinToString("|")
        val api = movieService.tmdbApi
        val key = com.talvinex.hegemonlauncher.service.MovieService.API_KEY
        val lang = movieService.cachedSystemLanguage
        val movies = api.discoverMovies(key, lang, "vote_average.desc", voteCountGte = 100, voteCountLte = 1000,
            voteAverageGte = 7.0f, withGenres = genres, page = 1).results.map { movieService.movieResultToMovie(it) }
        val shows = if (!includeShows) emptyList() else api.discoverTv(key, lang, "vote_average.desc", voteCountGte = 100,
            voteCountLte = 1000, voteAverageGte = 7.0f, withGenres = genres, page = 1).results.map { movieService.movieResultToMovie(it, false) }
        (movies + shows).take(limit)
    } catch (e: Exception) {
        e.message
        return emptyList()
    }
    if (remote.isEmpty()) {
        return emptyList()
    }
    val result = try {
        remote.map { movie -> movie.copy(sourceList = "Hidden Gems") }.also { reasoned ->
            cacheManager.saveListCanonical(cacheKey, "MOVIE", reasoned)
        }
    } catch (e: Exception) {
        e.message
        return emptyList()
    }

    try {
        // Enrichment runs after caching, so a failure here still returns the tagged list.
        enrichAndPersistMovies(result.take(20))
    } catch (e: Exception) {
        e.message
    }

    return result
}
