/*
 * Exposes TMDB, fanart, OMDb, cache and smart-list access through one object whose services are
 * built lazily on first use. Most calls pass their arguments straight on to package-level bodies,
 * sometimes in a different order. Every detail getter ends in getHydrationData, and most decide
 * movie or show from the "tv_" id prefix. Callers that know more, such as source, list or ids, get
 * it laid over the loaded result. Failure is mostly reported as null, an empty list or -1 rather
 * than thrown.
 */
package com.talvinex.hegemonlauncher.repository

import android.content.Context
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.Episode
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.model.Season
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.service.FanartService
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.OMDBHelper
import com.talvinex.hegemonlauncher.repository.getSimilarMovies as getSimilarMoviesImpl
import com.talvinex.hegemonlauncher.repository.getSimilarTvShows as getSimilarTvShowsImpl
import com.talvinex.hegemonlauncher.repository.getSpotlightMovies as getSpotlightMoviesImpl
import com.talvinex.hegemonlauncher.repository.getSimilarContent as getSimilarContentImpl
import com.talvinex.hegemonlauncher.repository.getPersonImages as getPersonImagesImpl
import com.talvinex.hegemonlauncher.repository.getPersonKnownFor as getPersonKnownForImpl
import com.talvinex.hegemonlauncher.service.movieservice.KnownForEntry
import com.talvinex.hegemonlauncher.service.movieservice.Person
import com.talvinex.hegemonlauncher.service.movieservice.PersonImage
import com.talvinex.hegemonlauncher.service.movieservice.toPerson
import com.talvinex.hegemonlauncher.service.movieservice.toPersonImage
import com.talvinex.hegemonlauncher.repository.enrichMoviesWithFanart as enrichMoviesWithFanartImpl

/**
 * Content repository over TMDB ([MovieService]), fanart.tv, OMDb and the movie cache / smart
 * lists. The bodies of most calls live in the MovieRepository* files of this package.
 */
class MovieRepository(context: Context) {
    /**
     * Falls back to the passed context when there is no application context, so appContext is
     * never null.
     */
    val appContext: Context = context.applicationContext ?: context
    /**
     * Another getter for the same appContext, not a second context.
     */
    val applicationContext: Context get() = appContext

    /**
     * The JVM getter is renamed because the default name would clash with the explicit
     * getMovieService() below.
     */
    @get:JvmName("movieServiceValue")
    val movieService: MovieService by lazy { MovieService(appContext) }
    /**
     * Built on first access from the shared getInstance, so no cache work runs until a caller
     * needs it.
     */
    val cacheManager: MovieCacheManager by lazy { MovieCacheManager.getInstance(appContext) }
    /**
     * The rename avoids a clash with the explicit getMovieCacheManager(); the property returns the
     * same instance as cacheManager.
     */
    @get:JvmName("movieCacheManagerValue")
    val movieCacheManager: MovieCacheManager get() = cacheManager
    val fanartService: FanartService by lazy { FanartService(appContext) }
    val omdbHelper: OMDBHelper by lazy { OMDBHelper(appContext) }
    /**
     * Reading this also builds movieService, because the source is constructed with it.
     */
    val moodDiscoverySource: com.talvinex.hegemonlauncher.service.movieservice.MoodDiscoveryGenreSource by lazy {
        com.talvinex.hegemonlauncher.service.movieservice.MoodDiscoveryGenreSource(appContext, movieService)
    }

    /** Small prefs store for the legacy list cache keys cleared by clearAllCache. */
    internal val prefs: android.content.SharedPreferences
        get() = appContext.profilePrefs(PREFS_NAME)

    /** Minimum time between two fanart lookups for the same item. */
    val fanartRetryIntervalMs: Long = FANART_RETRY_INTERVAL_MS

    /**
     * This and the next two functions return the same lazily built instances as the properties.
     */
    fun getMovieService(): MovieService = movieService
    fun getMovieServiceForBackup(): MovieService = movieService
    fun getMovieCacheManager(): MovieCacheManager = cacheManager

    // Lists
    suspend fun getTrendingMovies(limit: Int): List<Movie> = fetchTrendingMovies(limit)
    suspend fun getTrendingSeries(limit: Int): List<Movie> = fetchTrendingSeries(limit)
    suspend fun getNowPlayingMovies(limit: Int): List<Movie> = fetchNowPlayingMovies(limit)
    /**
     * Goes straight to tvShowListsService with a page, unlike the trending and now-playing calls
     * above, which take only a limit.
     */
    suspend fun getOnTheAirTvSeries(page: Int, limit: Int): List<Movie> =
        movieService.tvShowListsService.getOnTheAirTvSeries(page, limit)
    suspend fun getSpotlightMovies(): List<Movie> = getSpotlightMoviesImpl()
    suspend fun getHiddenGems(limit: Int, includeShows: Boolean = true, userGenreIds: List<Int>? = null): List<Movie> =
        getHiddenGemsBody(limit, includeShows, userGenreIds)
    /**
     * Fixed defaults: 20 items, shows included and no genre filter.
     */
    suspend fun getDefaultHiddenGems(): List<Movie> = getHiddenGemsBody(20, true, null)

    // Details
    suspend fun getMovieDetails(movieId: String, isMovie: Boolean = !movieId.startsWith("tv_")): MovieDetail? =
        getHydrationData(movieId, isMovie)
    /**
     * Always loads as a show, whatever prefix showId has.
     */
    suspend fun getShowDetails(showId: String): MovieDetail? = getHydrationData(showId, false)
    /**
     * The default comes from the id, so "tv_1399" loads as a show and "550" as a movie.
     */
    suspend fun getMovieDetail(movieId: String, isMovie: Boolean = !movieId.startsWith("tv_")): MovieDetail? =
        getHydrationData(movieId, isMovie)
    suspend fun fetchMovieDetail(movieId: String, isMovie: Boolean = !movieId.startsWith("tv_")): MovieDetail? =
        getHydrationData(movieId, isMovie)
    suspend fun loadMovieDetail(movieId: String): MovieDetail? = getHydrationData(movieId, !movieId.startsWith("tv_"))
    /**
     * The flag is inverted, so isSeries = true passes isMovie = false.
     */
    suspend fun getMovieDetailsForTitle(movieId: String, isSeries: Boolean = movieId.startsWith("tv_")): MovieDetail? =
        getHydrationData(movieId, !isSeries)
    /**
     * Details for a row item known by id ([title] holds the id), tagged with its source and list;
     * ids and episode numbers the caller already knows fill the gaps.
     */
    suspend fun getMovieDetailsForTitle(
        title: String,
        isMovie: Boolean,
        source: com.talvinex.hegemonlauncher.model.MovieSource?,
        sourceList: String?,
        knownExternalIds: com.talvinex.hegemonlauncher.model.ExternalIds?,
        seasonNumber: Int? = null,
        episodeNumber: Int? = null,
        episodeTitle: String? = null
    ): MovieDetail? {
        // A failed hydration gives null, and a detail without a movie is returned untouched.
        val detail = getHydrationData(title, isMovie) ?: return null
        val movie = detail.movie ?: return detail
        // The caller's source, list and episode numbers win, but ids from the loaded movie are
        // kept and knownExternalIds only fill a null.
        return detail.copy(movie = movie.copy(
            source = source ?: movie.source,
            sourceList = sourceList ?: movie.sourceList,
            ids = movie.ids ?: knownExternalIds,
            seasonNumber = seasonNumber ?: movie.seasonNumber,
            episodeNumber = episodeNumber ?: movie.episodeNumber
        ))
    }
    /**
     * Every detail getter meets here, and loadHydrationData takes the flag before the id.
     */
    suspend fun getHydrationData(movieId: String, isMovie: Boolean): MovieDetail? = loadHydrationData(isMovie, movieId)
    /** Details for a row item; a TV series is loaded as a show. */
    suspend fun fetchMovieDetails(movieId: String, isTvSeries: Boolean): MovieDetail? =
        getHydrationData(movieId, !isTvSeries)
    /**
     * TMDB details as a [Movie]. When TMDB gives nothing, the fallback values (from the cache or a
     * Trakt entry) make the movie, and with no fallback title the result is null. [source],
     * [sourceList] and known ids are kept on the result.
     */
    suspend fun fetchMovieDetails(
        tmdbId: String,
        isMovie: Boolean,
        fallbackSource: com.talvinex.hegemonlauncher.model.MovieSource? = null,
        fallbackTitle: String? = null,
        fallbackRating: Double? = null,
        fallbackExternalIds: com.talvinex.hegemonlauncher.model.ExternalIds? = null,
        fallbackYear: String? = null,
        fallbackRuntime: Int? = null,
        fallbackPosterUrl: String? = null,
        skipRatings: Boolean = false,
        source: com.talvinex.hegemonlauncher.model.MovieSource? = null,
        sourceList: String? = null,
        knownExternalIds: com.talvinex.hegemonlauncher.model.ExternalIds? = null
    ): Movie? {
        // An id starting with "trakt_" is never sent to TMDB and goes straight to the fallback
        // path.
        val fetched = if (tmdbId.startsWith("trakt_")) null else try {
            getHydrationData(tmdbId, isMovie)?.movie
        } catch (e: Exception) {
            // A thrown exception is logged and then handled like an empty result.
            AppLogger.e(TAG, "fetchMovieDetails($tmdbId) failed: ${e.message}")
            null
        }
        // A fallback movie is built only when fallbackTitle is non-empty. For example, "trakt_42"
        // with title "Heat" gives a Movie with that id, an empty poster and rating 0.0, and with
        // no title the result is null.
        val movie = fetched ?: if (!fallbackTitle.isNullOrEmpty()) Movie(
            id = tmdbId,
            title = fallbackTitle,
            posterPath = fallbackPosterUrl ?: "",
            releaseDate = fallbackYear ?: "",
            rating = fallbackRating ?: 0.0,
            source = fallbackSource ?: com.talvinex.hegemonlauncher.model.MovieSource.TMDB,
            isMovie = isMovie,
            ids = fallbackExternalIds
        ) else return null
        // The order for ids is the movie's own ids, then knownExternalIds, then
        // fallbackExternalIds.
        return movie.copy(
            source = source ?: movie.source,
            sourceList = sourceList ?: movie.sourceList,
            ids = movie.ids ?: knownExternalIds ?: fallbackExternalIds
        )
    }
    /**
     * Anything that is not a MovieDetail, or any exception from the cache, gives null.
     */
    suspend fun getCachedList(id: String): MovieDetail? = try {
        cacheManager.getMovieDetails(id) as? MovieDetail
    } catch (e: Exception) {
        null
    }
    suspend fun getMovieById(movieId: String): Movie? = getHydrationData(movieId, !movieId.startsWith("tv_"))?.movie

    // TV
    suspend fun getSeasons(tvId: String): List<Season> = loadSeasons(tvId)
    /**
     * The arguments are swapped, so the body takes tvId before seasonNumber.
     */
    suspend fun getEpisodes(seasonNumber: Int, tvId: String): List<Episode> = getEpisodesBody(tvId, seasonNumber)
    suspend fun updateSeasonWatchedCount(seasonNumber: Int, showId: String) = runSeasonWatchedCount(seasonNumber, showId)

    // Similar / discover / search
    suspend fun getSimilarMovies(movieId: String, limit: Int = 20, pages: Int = 2, yearRange: IntRange? = null, includeCollection: Boolean = true): List<Movie> =
        getSimilarMoviesImpl(movieId, limit, pages, yearRange, includeCollection)
    suspend fun getSimilarTvShows(tvId: String, limit: Int = 20, pages: Int = 2, yearRange: IntRange? = null): List<Movie> =
        getSimilarTvShowsImpl(tvId, limit, pages, yearRange)
    suspend fun getSimilarContent(contentId: String, isMovie: Boolean, limit: Int = 20, pages: Int = 2): List<Movie> =
        getSimilarContentImpl(contentId, isMovie, limit, pages)
    /**
     * Uses the similar-content defaults of 20 items and 2 pages.
     */
    suspend fun getRecommendations(movieId: String, isMovie: Boolean): List<Movie> =
        if (isMovie) getSimilarMovies(movieId) else getSimilarTvShows(movieId)
    /**
     * The body takes page before queryParams.
     */
    suspend fun discoverContent(contentType: String, queryParams: Map<String, String>, page: Int): DiscoveryPage =
        discoverContentBody(contentType, page, queryParams)
    /**
     * The body parses moodId as an integer genre id, and a non-numeric id yields two empty lists.
     */
    suspend fun getMoviesForMood(moodId: String, limit: Int): Pair<List<*>, List<*>> = getMoodMoviesAndShows(moodId, limit)
    /**
     * A new search object is built for each call and invoked at once.
     */
    suspend fun searchMoviesLocalized(query: String, page: Int = 1, year: Int? = null): List<Movie> =
        MovieRepositorySearchMoviesLocalized(this, query, page, year).invoke()
    /**
     * This signature takes year before page, but the search object is given page before year.
     */
    suspend fun searchTvShowsLocalized(query: String, year: Int? = null, page: Int = 1): List<Movie> =
        MovieRepositorySearchTvShowsLocalized(this, query, page, year).invoke()

    // People
    /** Mapped person, or null when the request fails (see [PersonDetailsLoader]). */
    suspend fun getPersonDetails(personId: Int): Person? =
        kotlinx.coroutines.coroutineScope { PersonDetailsLoader(personId, this@MovieRepository)(this) }?.toPerson()
    /**
     * Only the profiles of the response are mapped.
     */
    suspend fun getPersonImages(personId: Int): List<PersonImage> = getPersonImagesImpl(personId).profiles.map { it.toPersonImage() }
    /** Known-for titles with their entries; no department ranks acting and crew alike. */
    suspend fun getPersonKnownFor(personId: Int, knownForDepartment: String?): List<Pair<Movie, KnownForEntry>> =
        getPersonKnownForImpl(personId, KNOWN_FOR_LIMIT, knownForDepartment.orEmpty())
    /**
     * coroutineScope hands the loader a scope, so its child work finishes or fails before this
     * returns.
     */
    suspend fun getPersonDirectedMovies(personId: Int, limit: Int): List<Movie> =
        kotlinx.coroutines.coroutineScope { PersonDirectedMoviesLoader(personId, limit, this@MovieRepository)(this) }
    suspend fun getPersonDirectedTvShows(personId: Int, limit: Int): List<Movie> =
        kotlinx.coroutines.coroutineScope { PersonDirectedTvShowsLoader(personId, limit, this@MovieRepository)(this) }

    // Smart lists / cache
    fun getSmartListSize(listId: String): Int = try {
        // -1 marks a failed lookup, so callers can tell it from an empty list, which gives 0.
        SmartListManagerProvider.getInstance().getItems(listId).size
    } catch (e: Exception) {
        -1
    }
    suspend fun saveMovieDetails(movie: Movie) = cacheManager.saveMovieDetails(movie)
    suspend fun clearMovieCache(): Boolean = clearMovieCacheBody()
    suspend fun cleanupCache() = cleanupCacheBody()
    suspend fun clearAllCache() = clearAllCacheBody()
    suspend fun addMovieToFavorites(movieId: String) = addMovieToFavoritesBody(movieId)
    /**
     * Failures other than cancellation are swallowed here, while enrichMoviesWithFanart on the
     * next line lets them propagate.
     */
    suspend fun enrichAndPersistMovies(movies: List<Movie>) = enrichAndPersistMoviesBody(movies)
    suspend fun enrichMoviesWithFanart(movies: List<Movie>) = enrichMoviesWithFanartImpl(movies)
    suspend fun getSeasonCount(tvId: String): Int = movieService.tvShowService.getSeasonCount(tvId)
    /**
     * Only the first count items are enriched; a count above the size takes all of them, and a
     * negative count makes take throw.
     */
    suspend fun enrichTopMovies(movies: List<Movie>, count: Int) = enrichAndPersistMoviesBody(movies.take(count))
    /** Movie with the fanart.tv landscape thumbnail, or null when there is none. */
    suspend fun enrichWithFanart(movie: Movie): Movie? {
        // The "tv_" prefix is stripped so fanart gets the bare number, for example "tv_1399"
        // becomes "1399".
        val thumb = resolveFanartThumb(movie.id.removePrefix("tv_"), movie.isMovie, null) ?: return null
        // The flag marks the landscape image as a real fanart thumbnail.
        return movie.copy(landscapePoster = thumb, hasRealLandscapePoster = true)
    }

    companion object {
        /**
         * Internal so the package's body functions can log under the same tag.
         */
        internal const val TAG = "MovieRepository"
        /**
         * Caps the number of known-for titles requested per person.
         */
        private const val KNOWN_FOR_LIMIT = 20
        private const val PREFS_NAME = "movie_repository"
        /**
         * Internal so clearAllCacheBody can remove this key and the next one.
         */
        internal const val MOVIES_CACHE_KEY = "cached_movies"
        internal const val LAST_CACHE_TIME_KEY = "last_cache_time"
        /**
         * 6 × 60 × 60 × 1000 = 21,600,000 ms, which is six hours.
         */
        const val FANART_RETRY_INTERVAL_MS = 6 * 60 * 60 * 1000L
    }
}
