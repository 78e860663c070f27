package com.talvinex.hegemonlauncher.repository

import N9.a_2
import com.talvinex.hegemonlauncher.model.Movie
import kotlinx.coroutines.CoroutineScope

/**
 * Fanart enrichment and per-tile OMDB rating lookup for a page's movies.
 */
private class EnsurePageForRowLambda9(
    private val repository: MovieRepository,
    private val needsFanart: Boolean,
    private val moviesToEnrich: List<Movie>,
    private val needsRatings: Boolean,
) {
    suspend fun CoroutineScope.ensurePageForRow() {
        try {
            // Without an API key the fanart pass is skipped, but ratings still run.
            if (needsFanart && repository.fanartService.hasApiKey()) {
                for (movie in moviesToEnrich) {
                    val enriched = try {
                        repository.enrichWithFanart(movie)
                    } catch (e: Exception) {
                        // Fanart.tv errors are non-fatal; skip this movie.
                        continue
                    }
                    try {
                        if (enriched != null) repository.cacheManager.storeMovie(enriched)
                    } catch (e: Exception) {
                        // A failed cache write only loses this movie's fanart.
                    }
                }
            }
            if (!needsRatings) return

            // At most six movies get an OMDB lookup per call; the rest stay unrated.
            for (movie in moviesToEnrich.take(6)) {
                try {
                    if (!movie.ratingSources().isNullOrEmpty()) {
                        continue
                    }

                    // Reuse the movie's own imdbId if present; fall back
                    // to a details call only when the movie does not
                    // carry one.
                    val ids = movie.externalIds()
                    val cachedImdb = ids?.imdbId
                    val imdb = if (!cachedImdb.isNullOrBlank()) {
                        cachedImdb
                    } else {
                        // This costs an extra details request for each movie lacking a cached IMDb
                        // id.
                        val devMovie = repository.movieService.getMovieOrTvDetails(
                            movie.getCacheKey(),
                            movie.isTvShow(),
                        )
                        devMovie.imdbId
                    }
                    // With no IMDb id there is nothing to query OMDB with, so the tile stays
                    // unrated.
                    if (!imdb.isNullOrBlank()) fetchRatings(movie, imdb)
                } catch (e: Exception) {
                    // Per-tile failures (OMDB 404, parse error, network drop)
                    // must not abort the whole batch.
                    continue
                }
            }
        } catch (e: Exception) {
            // Enrichment is best-effort; failures leave the page as it is.
        }
    }

    private suspend fun fetchRatings(movie: Movie, imdbId: String) {
        val omdb = repository.omdbHelper.extractOMDB(
            imdbId,
            movie.title(),
            movie.year(),
            movie.isTvShow(),
            true,
        )
        val rs = omdb?.getRatings().orEmpty()
        // A null OMDB result or an empty rating list leaves the cached movie unchanged.
        if (rs.isEmpty()) return
        // Only ratings are replaced; every other field of the movie is kept.
        val merged = movie.copy(
            ratings = a_2.a(rs),
        )
        repository.cacheManager.storeMovie(merged)
    }
}
