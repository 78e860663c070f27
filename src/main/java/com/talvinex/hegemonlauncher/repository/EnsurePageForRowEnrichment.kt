package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope

/**
 * Fanart enrichment and per-tile OMDB rating lookup for a page's movies.
 */
internal class EnsurePageForRowEnrichment(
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
                        if (enriched != null) repository.cacheManager.saveMovieDetails(enriched)
                    } catch (e: Exception) {
                        // A failed cache write only loses this movie's fanart.
                    }
                }
            }
            if (!needsRatings) return

            // At most six movies get an OMDB lookup per call; the rest stay unrated.
            for (movie in moviesToEnrich.take(6)) {
                try {
                    if (!movie.additionalRatings.isNullOrEmpty()) {
                        continue
                    }

                    // Reuse the movie's own imdbId if present; fall back
                    // to a details call only when the movie does not
                    // carry one.
                    val ids = movie.externalIds
                    val cachedImdb = ids?.imdbId
                    val imdb = if (!cachedImdb.isNullOrBlank()) {
                        cachedImdb
                    } else {
                        // This costs an extra details request for each movie lacking a cached IMDb
                        // id.
                        val devMovie = repository.movieService.getMovieOrTvDetails(
                            movie.id,
                            movie.isTvShow,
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
            movie.title,
            movie.year,
            movie.isTvShow,
            true,
        )
        val rs = omdb.ratings
        // A null OMDB result or an empty rating list leaves the cached movie unchanged.
        if (rs.isEmpty()) return
        // Only ratings are replaced; every other field of the movie is kept.
        val merged = movie.copy(
            additionalRatings = rs.toImmutableList(),
        )
        repository.cacheManager.saveMovieDetails(merged)
    }
}

/**
 * Loads the next TMDB page of a chart list when fewer than [requiredVisibleCount] items follow
 * [currentCount], appends it to the smart list and enriches the new items. Returns the new ids.
 */
internal suspend fun MovieRepository.ensurePageForRow(
    listId: String,
    currentCount: Int,
    requiredVisibleCount: Int,
    needsFanart: Boolean,
    needsRatings: Boolean,
): List<String> {
    val page = currentCount / PAGE_SIZE + 1
    val movies: List<Movie> = when (listId) {
        "trending_movies" -> movieService.movieListsService.getTrendingMoviesPage(page, PAGE_SIZE)
        "trending_movies_day" -> fetchTrendingMoviesDay(page, PAGE_SIZE)
        "popular_movies" -> movieService.movieListsService.getPopularMovies(page, PAGE_SIZE)
        "top_rated_movies" -> movieService.movieListsService.getTopRatedMovies(page, PAGE_SIZE)
        "upcoming_movies" -> upcomingMoviesPage(page, PAGE_SIZE)
        "now_playing" -> movieService.movieListsService.getNowPlayingMovies(PAGE_SIZE, page)
        "popular_tv", "popular_tv_series" -> fetchPopularTvSeries(page, PAGE_SIZE)
        "top_rated_tv", "top_rated_tv_series" -> fetchTopRatedTvPage(page, PAGE_SIZE)
        "airing_today_tv" -> getAiringTodayTvSeries(page, PAGE_SIZE)
        "on_the_air_tv", "on_the_air_tv_series" -> getOnTheAirTvSeries(page, PAGE_SIZE)
        "trending_series_day", "trending_tv_day" -> trendingTvSeriesDayPage(page, PAGE_SIZE)
        else -> emptyList()
    }.take(requiredVisibleCount.coerceAtLeast(PAGE_SIZE))
    if (movies.isEmpty()) return emptyList()
    cacheManager.appendListItemsToSLM(listId, movies)
    if (needsFanart || needsRatings) kotlinx.coroutines.coroutineScope {
        with(EnsurePageForRowEnrichment(this@ensurePageForRow, needsFanart, movies, needsRatings)) { ensurePageForRow() }
    }
    return movies.map { if (it.isMovie || it.id.startsWith("tv_")) it.id else "tv_${it.id}" }
}

private const val PAGE_SIZE = 20
