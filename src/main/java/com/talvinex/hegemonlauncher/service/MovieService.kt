/*
 * Wraps TMDB access for movies and TV shows behind one object. All instances share a single
 * Retrofit TMDBApi, built lazily in the companion on HttpClientProvider.client with a Gson
 * converter. The helper services and the language string are built per instance, on first access,
 * by MovieServiceProvider. Search, similar, find and discover calls map TMDB results to Movie and
 * give TV ids a "tv_" prefix, which methods strip again before calling the API. Many methods turn
 * a failure into null or an empty list, while others let the exception reach the caller.
 */
package com.talvinex.hegemonlauncher.service

import android.content.Context
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.ExternalIds
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.service.movieservice.CollectionDetailResponse
import com.talvinex.hegemonlauncher.service.movieservice.MovieBasicService
import com.talvinex.hegemonlauncher.service.movieservice.MovieDetailsService
import com.talvinex.hegemonlauncher.service.movieservice.MovieListsService
import com.talvinex.hegemonlauncher.service.movieservice.MovieResponse
import com.talvinex.hegemonlauncher.service.movieservice.MovieResult
import com.talvinex.hegemonlauncher.service.movieservice.MultiSearchResponse
import com.talvinex.hegemonlauncher.service.movieservice.PersonService
import com.talvinex.hegemonlauncher.service.movieservice.TMDBApi
import com.talvinex.hegemonlauncher.service.movieservice.TMDBTvShow
import com.talvinex.hegemonlauncher.service.movieservice.TvShowListsService
import com.talvinex.hegemonlauncher.service.movieservice.TvShowService
import com.talvinex.hegemonlauncher.service.movieservice.UtilsService
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.ContentSafetyFilter
import kotlinx.collections.immutable.toImmutableList
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale

/**
 * Facade over TMDB: the helpers (lists, TV, people, details, utils) are created lazily through
 * [MovieServiceProvider]; list/search calls map TMDB results to [Movie].
 */
class MovieService(context: Context) {
    /**
     * Holds the application context rather than the caller's, so this long-lived service does not
     * keep an Activity reachable. The caller's context is kept only when it has no application
     * context.
     */
    val context: Context = context.applicationContext ?: context

    /**
     * Each delegate calls its MovieServiceProvider once, on the first read, under lazy's default
     * lock, and caches the result. Every property passes this service and a different index.
     */
    val personService: PersonService by lazy(MovieServiceProvider(this, 0) as () -> PersonService)
    val tvShowService: TvShowService by lazy(MovieServiceProvider(this, 1) as () -> TvShowService)
    val cachedSystemLanguage: String by lazy(MovieServiceProvider(this, 2) as () -> String)
    val movieListsService: MovieListsService by lazy(MovieServiceProvider(this, 3) as () -> MovieListsService)
    val tvShowListsService: TvShowListsService by lazy(MovieServiceProvider(this, 4) as () -> TvShowListsService)
    val movieDetailsService: MovieDetailsService by lazy(MovieServiceProvider(this, 5) as () -> MovieDetailsService)
    val utilsService: UtilsService by lazy(MovieServiceProvider(this, 6) as () -> UtilsService)
    val movieBasicService: MovieBasicService by lazy(MovieServiceProvider(this, 7) as () -> MovieBasicService)

    /** Same helper as [movieListsService]; also holds the genre discover calls. */
    val listsService: MovieListsService get() = movieListsService
    val discoverService: MovieListsService get() = movieListsService
    /**
     * Both names resolve to the companion's client, so every MovieService instance talks through
     * the same TMDBApi.
     */
    val api: TMDBApi get() = tmdbApi
    val tmdbApi: TMDBApi get() = Companion.tmdbApi

    /**
     * These language accessors all return the same per-instance value, computed once.
     */
    val primaryLanguage: String get() = cachedSystemLanguage
    val preferredLanguage: String get() = cachedSystemLanguage

    fun getSystemLanguage(): String = cachedSystemLanguage
    fun getLanguage(): String = cachedSystemLanguage
    fun getApiKey(): String = API_KEY

    /** fanart.tv key: user setting, else the built-in placeholder. */
    fun getFanartApiKey(): String = "YOUR_FANART_API_KEY"

    /** An overview shorter than this is treated as missing (English fallback kicks in). */
    fun isQueryTooShort(text: String?): Boolean = text == null || text.trim().length < MIN_OVERVIEW_LENGTH

    fun selectPosterUrlFor(images: Any?, primaryLanguage: String, tmdbId: String? = null, isMovie: Boolean = true, tvdbId: String? = null, title: String? = null): String =
        selectPosterUrl(images, primaryLanguage)

    /**
     * TV ids gain a "tv_" prefix, so show 1399 becomes "tv_1399" and cannot clash with movie 1399.
     * Missing texts become "" and a missing rating becomes 0.0.
     */
    fun tvShowToMovie(show: TMDBTvShow, source: MovieSource): Movie = Movie(
        id = "tv_${show.id}",
        title = show.name,
        originalTitle = show.original_name,
        overview = show.overview ?: "",
        posterPath = show.poster_path ?: "",
        backdropPath = show.backdrop_path ?: "",
        releaseDate = show.first_air_date ?: "",
        rating = show.vote_average ?: 0.0,
        source = source,
        isMovie = false,
        originalLanguage = show.original_language,
        genreIds = show.genre_ids?.toImmutableList(),
        voteCount = show.vote_count,
        popularity = show.popularity,
    )

    /**
     * One result type serves both kinds. With isMovie false, id 603 becomes "tv_603". The title
     * uses name when title is null, and the date uses firstAirDate when releaseDate is null.
     */
    fun movieResultToMovie(result: MovieResult, isMovie: Boolean = true): Movie = Movie(
        id = if (isMovie) result.id.toString() else "tv_${result.id}",
        title = result.title ?: result.name ?: "",
        overview = result.overview ?: "",
        posterPath = result.posterPath ?: "",
        backdropPath = result.backdropPath ?: "",
        releaseDate = result.releaseDate ?: result.firstAirDate ?: "",
        rating = result.voteAverage ?: 0.0,
        source = MovieSource.TMDB,
        isMovie = isMovie,
        originalLanguage = result.originalLanguage,
        genreIds = result.genreIds?.toImmutableList(),
        voteCount = result.voteCount,
        popularity = result.popularity,
    )

    /** External ids of a movie or show (the id may carry the "tv_" prefix). */
    suspend fun getMovieOrTvDetails(id: String, isMovie: Boolean): ExternalIds =
        movieDetailsService.getExternalIds(id.removePrefix("tv_"), isMovie)

    /**
     * The kind comes from the id: "tv_1399" is looked up as a TV show and "603" as a movie.
     */
    suspend fun fetchExternalIds(id: String, forceRefresh: Boolean = false): ExternalIds =
        getMovieOrTvDetails(id, !id.startsWith("tv_"))

    /**
     * Any failure is logged and gives null instead of an exception.
     */
    suspend fun getMovieExternalIds(movieId: String): ExternalIds? = try {
        val r = tmdbApi.getMovieExternalIds(movieId, API_KEY)
        ExternalIds(tmdbId = movieId, imdbId = r.imdb_id, tvdbId = r.tvdb_id?.toString())
    } catch (e: Exception) {
        AppLogger.w(TAG, "getMovieExternalIds failed for $movieId: ${e.message}")
        null
    }

    suspend fun getTvExternalIds(tvId: String): ExternalIds? = try {
        // The prefix is stripped, so the returned tmdbId is the bare number.
        val id = tvId.removePrefix("tv_")
        val r = tmdbApi.getTvExternalIds(id, API_KEY)
        ExternalIds(tmdbId = id, imdbId = r.imdb_id, tvdbId = r.tvdb_id?.toString())
    } catch (e: Exception) {
        AppLogger.w(TAG, "getTvExternalIds failed for $tvId: ${e.message}")
        null
    }

    /**
     * Any error from the cache gives an empty map.
     */
    fun getCachedMoviesById(ids: List<String>): Map<String, Movie> = try {
        MovieCacheManager.getInstance(context).getCachedMovies(ids)
    } catch (e: Exception) {
        emptyMap()
    }

    /**
     * Any failure from the helper service gives null.
     */
    suspend fun getMovieBasicDetails(movieId: String): MovieDetail? = try {
        movieBasicService.getMovie(movieId)
    } catch (e: Exception) {
        null
    }

    suspend fun getTvBasicDetails(tvId: String): MovieDetail? = try {
        // The TV form strips the "tv_" prefix before the lookup.
        movieBasicService.getTvShow(tvId.removePrefix("tv_"))
    } catch (e: Exception) {
        null
    }

    suspend fun fetchCardBasics(tmdbId: Int, isMovie: Boolean): CardBasics? = loadCardBasics(isMovie, tmdbId)

    /**
     * Runs in the cached language, and errors propagate to the caller.
     */
    suspend fun searchMulti(page: Int, query: String): MultiSearchResponse =
        tmdbApi.searchMulti(API_KEY, query, cachedSystemLanguage, page, false)

    suspend fun searchMovies(query: String, page: Int = 1, year: Int? = null, language: String = cachedSystemLanguage): List<Movie> =
        tmdbApi.searchMovies(API_KEY, query, language, page, false, null, year, null).results.map { movieResultToMovie(it) }

    suspend fun searchTvShows(query: String, page: Int = 1, year: Int? = null, language: String = cachedSystemLanguage): List<Movie> =
        tmdbApi.searchTv(API_KEY, query, language, page, false, year).results.map { tvShowToMovie(it, MovieSource.TMDB) }

    /**
     * Same search, but any failure gives an empty list.
     */
    suspend fun searchMoviesDefaults(query: String, page: Int = 1, year: Int? = null): List<Movie> =
        try { searchMovies(query, page, year) } catch (e: Exception) { emptyList() }

    suspend fun searchTvShowsDefaults(query: String, page: Int = 1, year: Int? = null): List<Movie> =
        try { searchTvShows(query, page, year) } catch (e: Exception) { emptyList() }

    /** TMDB /find by IMDb id: the first movie result, else the first TV result. */
    suspend fun findByImdbId(imdbId: String): Movie? = try {
        // A movie match wins. Otherwise the first TV match is mapped with a "tv_" id, and no match
        // or a failure gives null.
        val r = tmdbApi.findByExternalId(imdbId, API_KEY, "imdb_id", cachedSystemLanguage)
        r.movie_results?.firstOrNull()?.let { movieResultToMovie(it, true) }
            ?: r.tv_results?.firstOrNull()?.let { movieResultToMovie(it, false) }
    } catch (e: Exception) {
        AppLogger.w(TAG, "findByImdbId failed for $imdbId: ${e.message}")
        null
    }

    /**
     * Gives null when the movie belongs to no collection or the request fails.
     */
    suspend fun getMovieCollectionId(movieId: String): Int? = try {
        tmdbApi.getMovieDetailsSummary(movieId, API_KEY, cachedSystemLanguage, null).belongs_to_collection?.id
    } catch (e: Exception) {
        null
    }

    /**
     * Unlike the lookups above, failures here propagate to the caller.
     */
    suspend fun getCollectionDetails(collectionId: Int): CollectionDetailResponse =
        tmdbApi.getCollectionDetails(collectionId, API_KEY, cachedSystemLanguage)

    /**
     * Errors from the helper give an empty list.
     */
    suspend fun getSimilarRanked(id: String, limit: Int, isMovie: Boolean): List<Movie> =
        try { utilsService.getSimilarRanked(id, limit, isMovie) } catch (e: Exception) { emptyList() }

    suspend fun getSimilarMovies(movieId: String, limit: Int, pages: Int = 1, yearRange: IntRange? = null): List<Movie> {
        val out = mutableListOf<Movie>()
        // Page 1 is always fetched, even when pages is 0 or negative. With limit 10 and pages 3, a
        // first page of 20 results already reaches the limit, so only one request is made and 10
        // movies are returned.
        for (page in 1..maxOf(1, pages)) {
            // A failed page ends the loop and keeps what the earlier pages returned.
            val r = try { tmdbApi.getSimilarMovies(movieId, API_KEY, cachedSystemLanguage, page) } catch (e: Exception) { break }
            out += r.results.map { movieResultToMovie(it) }
            if (out.size >= limit || page >= r.totalPages) break
        }
        // Ids repeated across pages are dropped, keeping the first one, before the list is trimmed
        // to limit.
        return out.distinctBy { it.id }.take(limit)
    }

    suspend fun getSimilarTvShows(tvId: String, limit: Int, pages: Int = 1, yearRange: IntRange? = null): List<Movie> {
        // The prefix is stripped once, and the bare id is used for every page.
        val id = tvId.removePrefix("tv_")
        val out = mutableListOf<Movie>()
        for (page in 1..maxOf(1, pages)) {
            val r = try { tmdbApi.getSimilarTvSeries(id, API_KEY, cachedSystemLanguage, page) } catch (e: Exception) { break }
            // The TV loop stops on an empty page rather than on totalPages.
            if (r.results.isEmpty()) break
            out += r.results.map { tvShowToMovie(it, MovieSource.TMDB) }
            if (out.size >= limit) break
        }
        return out.distinctBy { it.id }.take(limit)
    }

    suspend fun getTvShowList(page: Int, limit: Int): List<Movie> = tvShowListsService.getTrendingTvSeriesDay(page, limit)

    // Id lists used to seed smart-list rows.
    suspend fun getTrendingMovieIds(limit: Int): List<String> = movieListsService.getContentIds("trending/movie/week", limit).map { it.toString() }
    suspend fun getNowPlayingMovieIds(limit: Int): List<String> = movieListsService.getContentIds("movie/now_playing", limit).map { it.toString() }
    suspend fun getPopularMovieIds(limit: Int): List<String> = movieListsService.getContentIds("movie/popular", limit).map { it.toString() }
    suspend fun getUpcomingMovieIds(limit: Int): List<String> = movieListsService.getContentIds("movie/upcoming", limit).map { it.toString() }
    /**
     * TV ids get the "tv_" prefix, matching the ids made by tvShowToMovie, while the movie lists
     * above return bare numbers.
     */
    suspend fun getPopularTvIds(limit: Int): List<String> = tvShowListsService.getContentIds("tv/popular", limit).map { "tv_$it" }
    suspend fun getOnTheAirTvIds(limit: Int): List<String> = tvShowListsService.getContentIds("tv/on_the_air", limit).map { "tv_$it" }
    suspend fun getTopRatedTvIds(limit: Int): List<String> = tvShowListsService.getContentIds("tv/top_rated", limit).map { "tv_$it" }
    suspend fun getAiringTodayTvIds(limit: Int): List<String> = loadAiringTodayTvIds(limit)

    /**
     * Arguments are passed by name, so they do not depend on TMDBApi's parameter order. The
     * nullable filters default to null.
     */
    suspend fun discoverPopularMovies(
        language: String, genres: String? = null, page: Int = 1, voteCount: Int? = null, voteAverage: Float? = null,
        excludeGenres: String? = null, originalLanguage: String? = null,
    ): MovieResponse = tmdbApi.discoverMovies(
        apiKey = API_KEY, language = language, voteCountGte = voteCount, voteAverageGte = voteAverage, withGenres = genres,
        withoutGenres = excludeGenres, originalLanguage = originalLanguage, page = page,
    )

    /**
     * The call is positional, so the argument order must follow TMDBApi.discoverMovies.
     * ContentSafetyFilter.WITHOUT_KEYWORDS is always passed after withKeywords, and callers cannot
     * leave it out.
     */
    suspend fun discoverMoviesRaw(
        language: String, sortBy: String, voteCountGte: Int, voteCountLte: Int, voteAverageGte: Float, voteAverageLte: Float?,
        withGenres: String?, withoutGenres: String?, withKeywords: String?, primaryReleaseYear: Int?, releaseDateGte: String?,
        releaseDateLte: String?, withOriginalLanguage: String?, withCast: String?, withCrew: String?, withPeople: String?,
        runtimeGte: Int?, runtimeLte: Int?, page: Int,
    ): MovieResponse = tmdbApi.discoverMovies(API_KEY, language, sortBy, false, voteCountGte, voteCountLte, voteAverageGte,
        voteAverageLte, withGenres, withoutGenres, withKeywords, ContentSafetyFilter.WITHOUT_KEYWORDS, primaryReleaseYear, releaseDateGte, releaseDateLte,
        withOriginalLanguage, withCast, withCrew, withPeople, runtimeGte, runtimeLte, page)

    /**
     * Same shape as the movie form, with first-air-date filters and no runtime bounds.
     * ContentSafetyFilter.WITHOUT_KEYWORDS is always included here too.
     */
    suspend fun discoverTvShowsRaw(
        language: String, sortBy: String, voteCountGte: Int, voteCountLte: Int, voteAverageGte: Float, voteAverageLte: Float?,
        withGenres: String?, withoutGenres: String?, withKeywords: String?, firstAirDateYear: Int?, firstAirDateGte: String?,
        firstAirDateLte: String?, withOriginalLanguage: String?, withCast: String?, withCrew: String?, withPeople: String?, page: Int,
    ): MovieResponse = tmdbApi.discoverTv(API_KEY, language, sortBy, false, voteCountGte, voteCountLte, voteAverageGte,
        voteAverageLte, withGenres, withoutGenres, withKeywords, ContentSafetyFilter.WITHOUT_KEYWORDS, firstAirDateYear, firstAirDateGte, firstAirDateLte,
        withOriginalLanguage, withCast, withCrew, withPeople, page)

    suspend fun getTvShowsByGenres(limit: Int, genreIds: List<Int>): List<Movie> = try {
        // Genre ids are joined with "|", which TMDB reads as any-of, so [18, 35] becomes "18|35".
        // Only page 1 is fetched, sorted by popularity with 50 to 100000 votes, so at most one
        // page's results can come back, each with a "tv_" id.
        discoverTvShowsRaw(cachedSystemLanguage, "popularity.desc", 50, 100000, 0f, null, genreIds.joinToString("|"), null, null,
            null, null, null, null, null, null, null, 1).results.map { movieResultToMovie(it, false) }.take(limit)
    } catch (e: Exception) {
        // Any failure gives an empty list.
        emptyList()
    }

    suspend fun getTvShowsForMood(limit: Int, moodGenres: List<Int>): List<Movie> = getTvShowsByGenres(limit, moodGenres)

    /** Small TMDB card data for a cached id. */
    data class CardBasics(
        val title: String?,
        val description: String?,
        val posterUrl: String,
        val backdropUrl: String,
        val backdropSmallUrl: String,
        val releaseDate: String?,
        val rating: Double?,
        val genreIds: List<Int>,
        val originalLanguage: String?,
        val imdbId: String?,
    )

    companion object {
        private const val TAG = "MovieService"
        const val API_KEY = "YOUR_TMDB_API_KEY"
        const val BASE_URL = "https://api.themoviedb.org/3/"
        const val IMAGE_BASE_URL = "https://image.tmdb.org/t/p/"
        // Used by isQueryTooShort: an overview of "Short text" trims to 10 characters, which is
        // below 20, so it counts as missing.
        private const val MIN_OVERVIEW_LENGTH = 20

        // Built on first use, then shared by all instances and helper services.
        val tmdbApi: TMDBApi by lazy {
            Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(HttpClientProvider.client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(TMDBApi::class.java)
        }

        @JvmStatic
        fun logTag(service: MovieService): String = TAG

        /** Full URL for a TMDB path; full URLs are kept, blank paths give "". */
        @JvmStatic
        fun resolveImageUrl(path: String?, size: String): String = when {
            // Null or blank gives "", and a path starting with "http" is returned unchanged.
            // "/a.jpg" and "a.jpg" with size "w500" both give IMAGE_BASE_URL + "w500/a.jpg".
            path.isNullOrBlank() -> ""
            path.startsWith("http") -> path
            else -> IMAGE_BASE_URL + size + (if (path.startsWith("/")) path else "/$path")
        }

        @JvmStatic
        fun buildImageUrl(size: String, path: String?): String = resolveImageUrl(path, size)

        @JvmStatic
        fun imageUrl(path: String?, size: String): String = resolveImageUrl(path, size)

        @JvmStatic
        fun getImageUrl(path: String?, size: String): String = resolveImageUrl(path, size)

        /** Swaps the size segment of a TMDB image URL ("" when it is not one). */
        @JvmStatic
        fun replaceImageSize(url: String?, size: String): String {
            // Only URLs under IMAGE_BASE_URL qualify. For IMAGE_BASE_URL + "w500/a.jpg" and size
            // "original", the text from the first slash is kept, giving IMAGE_BASE_URL +
            // "original/a.jpg".
            if (url.isNullOrBlank() || !url.startsWith(IMAGE_BASE_URL)) return ""
            val rest = url.removePrefix(IMAGE_BASE_URL)
            val slash = rest.indexOf('/')
            // A URL with no slash after the base has no size segment to swap, so it gives "".
            return if (slash < 0) "" else IMAGE_BASE_URL + size + rest.substring(slash)
        }

        /**
         * Picks a poster/logo from a TMDB image set: the language match first, then English, then
         * language-less, then the first one.
         */
        @JvmStatic
        fun selectPosterUrl(images: Any?, language: String): String {
            // Accepts a list directly, or an object whose own declared field "logos", or else
            // "posters", holds one. Fields inherited from a superclass are not seen, and anything
            // else gives "".
            val list: List<Any?> = when (images) {
                null -> return ""
                is List<*> -> images
                else -> {
                    val fields = images.javaClass.declaredFields
                    val f = fields.firstOrNull { it.name == "logos" } ?: fields.firstOrNull { it.name == "posters" } ?: return ""
                    // Reflection needs this to read the field even when it is private.
                    f.isAccessible = true
                    (f.get(images) as? List<*>) ?: return ""
                }
            }
            fun field(o: Any?, name: String): String? = o?.javaClass?.declaredFields?.firstOrNull { it.name == name }
                ?.let { it.isAccessible = true; it.get(o) as? String }
            // Only the language part is compared, so "de-DE" matches images tagged "de".
            val lang = language.substringBefore('-')
            val pick = list.firstOrNull { field(it, "iso_639_1") == lang }
                ?: list.firstOrNull { field(it, "iso_639_1") == "en" }
                ?: list.firstOrNull { field(it, "iso_639_1") == null }
                ?: list.firstOrNull()
            // An empty list leaves pick null, and a missing or blank file_path then gives ""
            // through resolveImageUrl.
            return resolveImageUrl(field(pick, "file_path"), "w500")
        }

        @JvmStatic
        fun detectSystemLanguage(service: MovieService): String {
            val locale = Locale.getDefault()
            // A blank language becomes "en". A blank country becomes "US" for English and
            // otherwise the upper-cased language, so "fr" gives "fr-FR", while "de" with country
            // "AT" stays "de-AT".
            val lang = locale.language.ifBlank { "en" }
            val country = locale.country.ifBlank { if (lang == "en") "US" else lang.uppercase(Locale.ROOT) }
            return "$lang-$country"
        }

        // Each factory hands the new helper this service and the shared companion TMDBApi; the
        // list and details helpers also get the application context.
        @JvmStatic
        fun createPersonService(service: MovieService): PersonService = PersonService(service, tmdbApi)

        @JvmStatic
        fun createTvShowService(service: MovieService): TvShowService = TvShowService(service, tmdbApi)

        @JvmStatic
        fun createTvShowListsService(service: MovieService): TvShowListsService = TvShowListsService(service.context, service, tmdbApi)

        @JvmStatic
        fun createMovieDetailsService(service: MovieService): MovieDetailsService =
            MovieDetailsService(service.context, service, tmdbApi)

        @JvmStatic
        fun createUtilsService(service: MovieService): UtilsService = UtilsService(service, tmdbApi)
    }
}
