/*
 * Builds TV-series lists for display by fetching one page from a TMDB list endpoint and converting
 * each show to a Movie. Each list method runs the same pipeline on the IO dispatcher: merge with
 * cached entries, attach Fanart.tv logos, then attach OMDB critic ratings. The two attach steps
 * change the mutable list in place for the first `limit` entries and save changed entries to
 * MovieCacheManager from detached coroutines. Ratings for the remaining entries are fetched in the
 * background after the list is returned. getContentIds pages the same endpoints but collects only
 * show ids.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import android.content.Context
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.service.FanartService
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.OMDBHelper
import com.talvinex.hegemonlauncher.util.OMDBResult
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * TV show list fetching with Fanart.tv logos and OMDB critic ratings.
 */
class TvShowListsService(
    private val context: Context,
    internal val movieService: MovieService,
    internal val tmdbApi: TMDBApi?
) {
    private val TAG = "TvShowListsService"
    /**
     * Built once per service instance and reused by every ratings lookup in
     * enrichAndAttachRatings.
     */
    private val omdbHelper = OMDBHelper(movieService.context)

    /** Get POPULAR TV series */
    suspend fun getPopularTvSeries(page: Int, limit: Int): List<Movie> =
        withContext(AppDispatchers.IO) {
            // A null tmdbApi yields an empty list, so every later step runs over nothing and an
            // empty list is returned.
            val shows = tmdbApi?.getPopularTvShows(page, movieService.cachedSystemLanguage).orEmpty()
            // The cache merge runs before both attach steps so that entries already holding a
            // Fanart.tv logo or critic ratings from the cache are skipped there, which avoids
            // fetching them again.
            val movies = mergeWithCache(shows.map { movieService.tvShowToMovie(it, MovieSource.TMDB) })
            // The logo step runs before ratings, and any ids it fetches are stored on the entry,
            // so the ratings step can often find the IMDb id without a second details call.
            attachFanartSync(movies, limit)
            enrichAndAttachRatings(movies, limit, "Popular Series")
            movies
        }

    /** Get ON THE AIR TV series */
    @Suppress("unused")
    suspend fun getOnTheAirTvSeries(page: Int, limit: Int): List<Movie> =
        withContext(AppDispatchers.IO) {
            val shows = tmdbApi?.getOnTheAirTvShows(page, movieService.cachedSystemLanguage).orEmpty()
            val movies = mergeWithCache(shows.map { movieService.tvShowToMovie(it, MovieSource.TMDB) })
            attachFanartSync(movies, limit)
            enrichAndAttachRatings(movies, limit, "On The Air")
            movies
        }

    /** Get AIRING TODAY TV series */
    @Suppress("unused")
    suspend fun getAiringTodayTvSeries(page: Int, limit: Int): List<Movie> =
        withContext(AppDispatchers.IO) {
            val shows = tmdbApi?.getAiringTodayTvShows(page, movieService.cachedSystemLanguage).orEmpty()
            val movies = mergeWithCache(shows.map { movieService.tvShowToMovie(it, MovieSource.TMDB) })
            attachFanartSync(movies, limit)
            enrichAndAttachRatings(movies, limit, "Airing Today")
            movies
        }

    /** Get TOP RATED TV series */
    @Suppress("unused")
    suspend fun getTopRatedTvSeries(page: Int, limit: Int): List<Movie> =
        withContext(AppDispatchers.IO) {
            val shows = tmdbApi?.getTopRatedTvShows(page, movieService.cachedSystemLanguage).orEmpty()
            val movies = mergeWithCache(shows.map { movieService.tvShowToMovie(it, MovieSource.TMDB) })
            attachFanartSync(movies, limit)
            enrichAndAttachRatings(movies, limit, "Top Rated Series")
            movies
        }

    /** Get TRENDING series (week) */
    suspend fun getTrendingSeries(page: Int, limit: Int): List<Movie> =
        withContext(AppDispatchers.IO) {
            val shows = tmdbApi?.getTrendingTvShowsWeek(page, movieService.cachedSystemLanguage).orEmpty()
            val movies = mergeWithCache(shows.map { movieService.tvShowToMovie(it, MovieSource.TMDB) })
            attachFanartSync(movies, limit)
            enrichAndAttachRatings(movies, limit, "Trending Series")
            movies
        }

    /** Get TRENDING series (day) */
    @Suppress("unused")
    suspend fun getTrendingTvSeriesDay(page: Int, limit: Int): List<Movie> =
        withContext(AppDispatchers.IO) {
            val shows = tmdbApi?.getTrendingTvShowsDay(page, movieService.cachedSystemLanguage).orEmpty()
            val movies = mergeWithCache(shows.map { movieService.tvShowToMovie(it, MovieSource.TMDB) })
            attachFanartSync(movies, limit)
            enrichAndAttachRatings(movies, limit, "Trending Series")
            movies
        }

    /** Check if the TV show has both a name and an original name */
    fun hasRequiredFields(tvShow: TMDBTvShow): Boolean {
        // A null name and a blank name both fail, so a show needs non-blank text in both fields to
        // pass.
        return !tvShow.name.isNullOrBlank() && !tvShow.original_name.isNullOrBlank()
    }

    /** Merge two TVShows, preferring non-null values from the first */
    private fun mergeTvShows(tvShow1: TMDBTvShow, tvShow2: TMDBTvShow?): TMDBTvShow {
        // If tvShow1 has all required fields, use it as-is
        if (hasRequiredFields(tvShow1)) {
            // When tvShow1 passes, tvShow2 is ignored even if it has fields tvShow1 lacks.
            // Otherwise the two names fall back only when blank or null, and name becomes "" only
            // when tvShow2 itself is null. Every other field falls back only on null, so a blank
            // string in tvShow1 is kept.
            return tvShow1
        }

        // Otherwise, merge with tvShow2 to fill in missing fields
        return TMDBTvShow(
            id = tvShow1.id,
            name = tvShow1.name?.takeIf { it.isNotBlank() } ?: if (tvShow2 != null) tvShow2.name else "",
            original_name = tvShow1.original_name?.takeIf { it.isNotBlank() } ?: tvShow2?.original_name,
            original_language = tvShow1.original_language ?: tvShow2?.original_language,
            overview = tvShow1.overview ?: tvShow2?.overview,
            poster_path = tvShow1.poster_path ?: tvShow2?.poster_path,
            popularity = tvShow1.popularity ?: tvShow2?.popularity,
            origin_country = tvShow1.origin_country ?: tvShow2?.origin_country,
            vote_count = tvShow1.vote_count ?: tvShow2?.vote_count,
            vote_average = tvShow1.vote_average ?: tvShow2?.vote_average,
            backdrop_path = tvShow1.backdrop_path ?: tvShow2?.backdrop_path,
            first_air_date = tvShow1.first_air_date ?: tvShow2?.first_air_date,
            genre_ids = tvShow1.genre_ids ?: tvShow2?.genre_ids
        )
    }

    /**
     * Attach Fanart logos to the first [maxCount] entries that have a TVDB id and no Fanart.tv logo yet.
     * Updates [items] in place.
     */
    private suspend fun attachFanartSync(items: MutableList<Movie>, maxCount: Int) {
        // The outer catch turns any failure into a logged warning, so the list is returned with
        // whatever logos were attached before the failure.
        try {
            // A new FanartService is created on each call. Without an API key the method returns
            // before any entry is touched.
            val fanartService = FanartService(movieService.context)
            if (!fanartService.hasApiKey()) return

            // Use system language for Fanart.tv API (e.g., "ko-KR" -> "ko"), fallback to "en"
            val cachedLanguage = try {
                // If reading the language throws, "en" is used. A value that splits to a blank
                // first part, such as "", also falls back to "en" on the next line.
                movieService.cachedSystemLanguage
            } catch (e: Exception) {
                "en"
            }
            val systemLanguage = cachedLanguage.split("-").firstOrNull()?.takeIf { it.isNotBlank() } ?: "en"

            // Only the first min(maxCount, items.size) entries are processed. For example,
            // maxCount 10 with 6 items handles indexes 0 to 5.
            for (i in 0 until minOf(maxCount, items.size)) {
                val m = items[i]
                val id = m.id
                try {
                    var tvdbId = m.ids?.tvdbId

                    // Fetch external ids if the TVDB id is missing
                    if (tvdbId.isNullOrBlank()) {
                        try {
                            // The full ids object replaces the entry's ids even when it has no
                            // TVDB id. This keeps any IMDb id it holds for the later ratings step.
                            val fullIds = movieService.getMovieOrTvDetails(id, false)
                            tvdbId = fullIds.tvdbId
                            items[i] = m.copy(ids = fullIds)
                        } catch (e: Exception) {
                            AppLogger.w(TAG, "Failed to fetch external ids for id=$id: ${e.message}")
                        }
                    }

                    // Skip entries without a TVDB id or that already have a Fanart.tv logo
                    if (tvdbId.isNullOrBlank() || m.logoUrl?.contains("fanart.tv", ignoreCase = true) == true) continue
                    val logo = try {
                        // A failing logo request becomes "", which the next check treats the same
                        // as no logo.
                        fanartService.getLogo(tvdbId, systemLanguage)
                    } catch (e: Exception) {
                        ""
                    }
                    if (logo != null && logo.isNotBlank() && logo != m.logoUrl) {
                        // The copy is made from items[i], not m, so the ids fetched above are kept
                        // alongside the new logo.
                        val updated = items[i].copy(logoPath = logo)
                        items[i] = updated
                        AppLogger.d(TAG, "Attached Fanart logo for id=$id")

                        // Persist the updated entry in the background
                        val cacheManager = try {
                            MovieCacheManager.getInstance(context)
                        } catch (e: Exception) {
                            null
                        }
                        if (cacheManager != null) {
                            try {
                                // The save runs in a new scope that is not tied to the caller, so
                                // it may finish after the list has been returned or after the
                                // caller is cancelled.
                                CoroutineScope(AppDispatchers.IO).launch {
                                    cacheManager.saveMovieDetails(updated)
                                }
                            } catch (e: Exception) {
                                // Cache persistence is best-effort
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A failure on one entry is logged and the loop moves on to the next entry.
                    AppLogger.w(TAG, "Failed to get Fanart logo for id=$id: ${e.message}")
                }
            }
        } catch (e: Exception) {
            AppLogger.w(TAG, "Failed to attach Fanart logos: ${e.message}")
        }
    }

    /**
     * Attach OMDB critic ratings to the first [syncCount] entries and persist them to cache.
     * The remaining entries are enriched in the background.
     */
    private suspend fun enrichAndAttachRatings(movies: MutableList<Movie>, syncCount: Int, listName: String?) {
        val count = minOf(syncCount, movies.size)
        for (i in 0 until count) {
            var movie = movies[i]
            try {
                // Ratings can already be present because mergeWithCache copies them from the
                // cache, and such entries cost no network call.
                if (!movie.additionalRatings.isNullOrEmpty()) {
                    AppLogger.d(TAG, "Critic scores already present (${movie.additionalRatings?.size})")
                    continue
                }

                // Fetch external ids if the IMDb id is missing
                var imdbId = movie.ids?.imdbId
                if (imdbId.isNullOrBlank()) {
                    try {
                        // Unlike the Fanart step, the fetched ids are stored only when they
                        // include a non-blank IMDb id.
                        val fetchedIds = movieService.getMovieOrTvDetails(movie.id, false)
                        if (!fetchedIds.imdbId.isNullOrBlank()) {
                            imdbId = fetchedIds.imdbId
                            movie = movie.copy(ids = fetchedIds)
                            movies[i] = movie
                            AppLogger.d(TAG, "Fetched IMDb id $imdbId")
                        }
                    } catch (e: Exception) {
                        AppLogger.w(TAG, "Failed to fetch external ids for ratings for ${movie.title}: ${e.message}")
                    }
                }

                if (imdbId.isNullOrBlank()) {
                    AppLogger.d(TAG, "No IMDb id for ${movie.title}, skipping ratings")
                    continue
                }

                AppLogger.d(TAG, "Fetching critic ratings for ${movie.title}")
                // A null result or an empty ratings list leaves the entry unchanged.
                val omdbResult: OMDBResult? = omdbHelper.fetchRatings(imdbId, movie.title, movie.year, false, true)
                AppLogger.d(TAG, "Critic ratings for ${movie.title}: ${omdbResult?.ratings?.size}")
                val scores = omdbResult?.ratings
                if (!scores.isNullOrEmpty()) {
                    val updated = movie.copy(additionalRatings = scores.toImmutableList())
                    movies[i] = updated
                    AppLogger.d(TAG, "Attached ${updated.additionalRatings?.size} critic scores")
                    try {
                        // Cache lookup or launch failures are swallowed, so the updated entry
                        // stays in the list even when it is not persisted.
                        val cacheManager = MovieCacheManager.getInstance(context)
                        CoroutineScope(AppDispatchers.IO).launch {
                            cacheManager?.saveMovieDetails(updated)
                        }
                    } catch (e: Exception) {
                        // Cache persistence is best-effort
                    }
                }
            } catch (e: CancellationException) {
                // The cancellation is rethrown so the coroutine is cancelled properly, instead of
                // the general catch below logging it as a ratings failure.
                throw e
            } catch (e: Exception) {
                AppLogger.w(TAG, "Failed to fetch critic ratings for ${movie.title}: ${e.message}")
            }
        }

        // For example, with 20 movies and syncCount 10, entries 10 to 19 are handled in the
        // background. The recursive call passes remaining.size as syncCount, so it processes all
        // of them itself and starts no further launch.
        if (movies.size > count) {
            try {
                CoroutineScope(AppDispatchers.IO).launch {
                    // Enrich the remaining entries in the background
                    val remaining = movies.subList(count, movies.size).toMutableList()
                    enrichAndAttachRatings(remaining, remaining.size, listName)
                }
            } catch (e: Exception) {
                AppLogger.w(TAG, "Failed to start background ratings enrichment: ${e.message}")
            }
        }
    }

    suspend fun getContentIds(type: String, limit: Int): List<Int> =
        withContext(AppDispatchers.IO) {
            // Pages through the TV list endpoint ("tv/popular", "trending/tv/week"...) until limit.
            val api = tmdbApi ?: return@withContext emptyList()
            val lang = movieService.cachedSystemLanguage
            // LinkedHashSet drops ids repeated across pages while keeping the order in which they
            // first appeared.
            val ids = LinkedHashSet<Int>()
            var page = 1
            // At most 5 pages are requested. For example, with limit 50 and 20 shows per page, the
            // loop stops after page 3 with up to 60 ids, and take trims the result to 50.
            while (ids.size < limit && page <= 5) {
                val shows = runCatching {
                    // An unrecognised type falls back to the popular list rather than failing.
                    when (type) {
                        "tv/on_the_air" -> api.getOnTheAirTvShows(page, lang)
                        "tv/top_rated" -> api.getTopRatedTvShows(page, lang)
                        "tv/airing_today" -> api.getAiringTodayTvShows(page, lang)
                        "trending/tv/day" -> api.getTrendingTvShowsDay(page, lang)
                        "trending/tv/week" -> api.getTrendingTvShowsWeek(page, lang)
                        else -> api.getPopularTvShows(page, lang)
                    }
                }.getOrNull().orEmpty()
                // A failed request becomes an empty page through getOrNull, so an error ends
                // paging the same way an exhausted list does, and ids already collected are still
                // returned.
                if (shows.isEmpty()) break
                shows.forEach { ids += it.id }
                page++
            }
            ids.take(limit)
        }

    private suspend fun mergeWithCache(items: List<Movie>): MutableList<Movie> {
        return try {
            // One batched lookup covers every id in the list. Items with no cached entry pass
            // through unchanged.
            val cachedMap = movieService.getCachedMoviesById(items.map { it.id })
            items.map { m ->
                val cached = cachedMap[m.id]
                when {
                    cached == null -> m
                    else -> {
                        // Take the cached logo if the current one is missing or the cached one is from Fanart.tv
                        val cachedLogoUrl = cached.logoUrl
                        val currentLogoUrl = m.logoUrl
                        // For example, if the current logo is a TMDB path and the cached one is a
                        // Fanart.tv URL, the cached one wins. If both are TMDB values, the current
                        // one is kept unless it is blank.
                        val withLogo = if (!cachedLogoUrl.isNullOrBlank() &&
                            (currentLogoUrl.isNullOrBlank() || cachedLogoUrl.contains("fanart.tv", ignoreCase = true))
                        ) {
                            m.copy(logoPath = cachedLogoUrl)
                        } else {
                            m
                        }

                        // Prefer cached critic scores if missing
                        if (!cached.additionalRatings.isNullOrEmpty() && m.additionalRatings.isNullOrEmpty()) {
                            withLogo.copy(additionalRatings = cached.additionalRatings)
                        } else {
                            withLogo
                        }
                    }
                }
            }.toMutableList()
        } catch (e: Exception) {
            // If the lookup fails, the items are returned unmerged, so the attach steps will fetch
            // logos and ratings for them again.
            AppLogger.w(TAG, "Failed to merge with cache: ${e.message}")
            items.toMutableList()
        }
    }
}
