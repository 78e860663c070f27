/*
 * Wraps TMDB list endpoints for the app. The single-page methods run one request inside
 * runCatching, so a thrown exception or a null body becomes an empty list. They then pass the page
 * through map, which converts each result with MovieService and trims the list to limit. The
 * language is read from MovieService on every request. getContentIds instead walks successive
 * pages of one endpoint, collecting distinct ids until it has enough.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.MovieService

/**
 * TMDB movie lists (trending, popular, top rated, upcoming, now playing) and genre discover,
 * mapped to [Movie]. A failed request gives an empty list.
 */
class MovieListsService(
    private val movieService: MovieService,
    private val tmdbApi: TMDBApi,
) {
    /**
     * A getter, not a stored value, so a changed cached language is picked up by the next request.
     */
    private val lang: String get() = movieService.cachedSystemLanguage
    private val key = MovieService.API_KEY

    /**
     * take runs after mapping, so the whole page is converted even when limit is smaller.
     */
    private fun map(r: MovieResponse?, limit: Int): List<Movie> =
        r?.results.orEmpty().map { movieService.movieResultToMovie(it) }.take(limit)

    suspend fun getTrendingMoviesPage(page: Int, limit: Int): List<Movie> =
        map(runCatching { tmdbApi.getTrendingMoviesWeek(key, lang, page) }.getOrNull(), limit)

    suspend fun getTrendingMoviesDay(page: Int, limit: Int): List<Movie> =
        map(runCatching { tmdbApi.getTrendingMoviesDay(key, lang, page).body() }.getOrNull(), limit)

    suspend fun getPopularMovies(page: Int, limit: Int): List<Movie> =
        map(runCatching { tmdbApi.getPopularMovies(key, lang, page).body() }.getOrNull(), limit)

    suspend fun getTopRatedMovies(page: Int, limit: Int): List<Movie> =
        map(runCatching { tmdbApi.getTopRatedMovies(key, lang, page).body() }.getOrNull(), limit)

    suspend fun getUpcomingMovies(page: Int, limit: Int): List<Movie> =
        map(runCatching { tmdbApi.getUpcomingMovies(key, lang, page).body() }.getOrNull(), limit)

    /**
     * Parameter order is limit then page, unlike the other list methods, and page defaults to 1.
     */
    suspend fun getNowPlayingMovies(limit: Int, page: Int = 1): List<Movie> =
        map(runCatching { tmdbApi.getNowPlayingMovies(key, lang, page) }.getOrNull(), limit)

    /**
     * Genre ids are joined with a pipe, e.g. [28, 12] becomes "28|12", and the request goes
     * through MovieService rather than tmdbApi.
     */
    suspend fun discoverByGenres(limit: Int, genreIds: List<Int>, page: Int): List<Movie> =
        map(runCatching { movieService.discoverPopularMovies(lang, genreIds.joinToString("|"), page) }.getOrNull(), limit)

    /** Ids of a list endpoint ("movie/popular", "trending/movie/week"...), paging until limit. */
    suspend fun getContentIds(type: String, limit: Int): List<Int> {
        // Duplicate ids across pages are kept once, in first-seen order, so take returns the
        // earliest ones.
        val ids = LinkedHashSet<Int>()
        var page = 1
        // At most five pages are fetched. With limit 50 and 20 results a page, the loop stops
        // after page 3 holding 60 ids, and take trims them to 50.
        while (ids.size < limit && page <= 5) {
            val r = runCatching {
                when (type) {
                    "movie/now_playing" -> tmdbApi.getNowPlayingMovies(key, lang, page)
                    "movie/popular" -> tmdbApi.getPopularMovies(key, lang, page).body()
                    "movie/upcoming" -> tmdbApi.getUpcomingMovies(key, lang, page).body()
                    "movie/top_rated" -> tmdbApi.getTopRatedMovies(key, lang, page).body()
                    "trending/movie/day" -> tmdbApi.getTrendingMoviesDay(key, lang, page).body()
                    else -> tmdbApi.getTrendingMoviesWeek(key, lang, page)
                }
            }.getOrNull() ?: break
            if (r.results.isEmpty()) break
            r.results.forEach { ids += it.id }
            // With the default totalPages of 0, the loop ends after the first page.
            if (page >= r.totalPages) break
            page++
        }
        return ids.take(limit)
    }
}
