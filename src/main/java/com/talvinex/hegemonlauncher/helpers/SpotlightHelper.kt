/*
 * Builds a short list of spotlight movies and loads single-movie details, running both on
 * AppDispatchers.IO through one MovieRepository created per helper. getSpotlightMovies first
 * returns the repository's stored spotlight list and only when that is empty assembles a new one
 * with fetchSpotlightMovies, which mixes three lists read through the repository's cacheManager.
 * refreshSpotlightMovies skips the stored list and always assembles. getMovieDetails reads the
 * cache only to choose whether fetchMovieDetails gets fallback values.
 */
package com.talvinex.hegemonlauncher.helpers

import android.app.Application
import android.content.Context
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

class SpotlightHelper(context: Application) {
    private val context: Context = context
    private val TAG = "SpotlightHelper"
    /**
     * Every read in this class goes through this one instance, and getMovieRepository hands the
     * same instance to callers.
     */
    private val movieRepository = MovieRepository(context)

    /**
     * Splits maxItems 50/30/20 across now playing, trending movies and trending series, in that
     * order. Each share is truncated and then raised to at least 1, so the total can differ from
     * maxItems: 10 gives 5+3+2=10, 7 gives 3+2+1=6, and 1 gives 1+1+1=3. A failing or empty list
     * gives no items without stopping the others.
     */
    private suspend fun fetchSpotlightMovies(maxItems: Int): List<Movie> {
        try {
            AppLogger.d(TAG, "Fetching spotlight movies from cached TMDB lists")

            // Half of the spotlight slots go to now playing movies
            val nowPlaying: List<Movie> = try {
                val movies = movieRepository.cacheManager.getMovieListFromSlm("now_playing")
                if (movies != null && movies.isNotEmpty()) {
                    // Truncation plus coerceAtLeast means a maxItems of 0 or less still asks for
                    // one item; for example, 3 gives 1.5, which becomes 1.
                    val half = (maxItems * 0.5).toInt().coerceAtLeast(1)
                    AppLogger.d(TAG, "Now playing: ${movies.size} cached, taking $half")
                    // The source list is overwritten so the UI labels each item by the list it came
                    // from, not by its cached value.
                    movies.take(half).map { it.copy(sourceList = "Now Playing") }
                } else {
                    AppLogger.d(TAG, "No cached now playing movies")
                    emptyList()
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error loading now playing movies: ${e.message}")
                emptyList()
            }

            val trendingMovies: List<Movie> = try {
                val movies = movieRepository.cacheManager.getMovieListFromSlm("trending_movies")
                if (movies != null && movies.isNotEmpty()) {
                    // For example, 10 gives 3, and 3 gives 0.9, which truncates to 0 and is then
                    // raised to 1.
                    val half = (maxItems * 0.3).toInt().coerceAtLeast(1)
                    AppLogger.d(TAG, "Trending movies: ${movies.size} cached, taking $half")
                    movies.take(half).map { it.copy(sourceList = "Trending") }
                } else {
                    AppLogger.d(TAG, "No cached trending movies")
                    emptyList()
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error loading trending movies: ${e.message}")
                emptyList()
            }

            val trendingSeries: List<Movie> = try {
                val movies = movieRepository.cacheManager.getMovieListFromSlm("trending_series")
                if (movies != null && movies.isNotEmpty()) {
                    // Any maxItems below 10 truncates to 0 here and is raised to 1; for example, 4
                    // gives 0.8, which becomes 1.
                    val half = (maxItems * 0.2).toInt().coerceAtLeast(1)
                    AppLogger.d(TAG, "Trending series: ${movies.size} cached, taking $half")
                    movies.take(half).map { it.copy(sourceList = "Trending Series") }
                } else {
                    AppLogger.d(TAG, "No cached trending series")
                    emptyList()
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error loading trending series: ${e.message}")
                emptyList()
            }

            // Plain concatenation removes no duplicates, so a title cached in both now playing and
            // trending appears twice.
            val spotlightMovies = nowPlaying + trendingMovies + trendingSeries
            AppLogger.d(TAG, "Built ${spotlightMovies.size} spotlight movies")
            return spotlightMovies
        } catch (e: Exception) {
            // The error is logged and passed on, and both public callers turn it into an empty
            // list.
            AppLogger.e(TAG, "Error fetching spotlight movies: ${e.message}")
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Only the stored-list path is trimmed to limit; the assembled path returns whatever
     * fetchSpotlightMovies built, which can exceed a small limit. Any exception produces an empty
     * list.
     */
    suspend fun getSpotlightMovies(limit: Int = 10): List<Movie> = withContext(AppDispatchers.IO) {
        try {
            AppLogger.d(TAG, "Loading spotlight movies")
            val cached = movieRepository.getSpotlightMovies()
            if (cached.isNotEmpty()) {
                AppLogger.d(TAG, "Got ${cached.size} cached spotlight movies")
                // Only the first three titles, each cut to 30 characters, are logged as a sample.
                cached.take(3).forEachIndexed { index, movie ->
                    AppLogger.d(TAG, "  -> [$index] ${movie.title.take(30)}")
                }
                return@withContext cached.take(limit)
            }
            AppLogger.d(TAG, "No cached spotlight, fetching from TMDB")
            val movies = fetchSpotlightMovies(limit)
            AppLogger.d(TAG, "Fetched ${movies.size} spotlight movies")
            movies
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error loading spotlight movies: ${e.message}")
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * Always assembles from the three cached lists and returns the result without storing it here;
     * errors produce an empty list.
     */
    suspend fun refreshSpotlightMovies(limit: Int = 10): List<Movie> = withContext(AppDispatchers.IO) {
        try {
            AppLogger.d(TAG, "Refreshing spotlight movies from TMDB...")
            val movies = fetchSpotlightMovies(limit)
            AppLogger.d(TAG, "Refreshed ${movies.size} spotlight movies")
            movies
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error refreshing spotlight movies: ${e.message}")
            emptyList()
        }
    }

    /**
     * Unlike the list methods, errors here are logged and rethrown. A null result from
     * fetchMovieDetails becomes a NullPointerException at !!, which takes the same path.
     */
    suspend fun getMovieDetails(movieId: String, isMovie: Boolean): Movie {
        // Spotlight details are always loaded without ratings
        val skipRatings = true
        return withContext(AppDispatchers.IO) {
            try {
                AppLogger.d(TAG, "getMovieDetails call with id=$movieId")
                val cached = movieRepository.cacheManager.getMovieDetails(movieId)
                // Only a cached Trakt entry supplies fallbacks, with runtime left null and a
                // missing originalTitle passed as an empty string. A cache miss or any other
                // source uses the plain call below.
                if (cached != null && cached.source == MovieSource.TRAKT) {
                    AppLogger.d(TAG, "Bypassing cache for Trakt movie to get TMDB details")
                    AppLogger.d(TAG, "Cached movie source: ${cached.source}")
                    AppLogger.d(TAG, "Fetching details with cached values as fallback")
                    return@withContext movieRepository.fetchMovieDetails(
                        tmdbId = movieId,
                        isMovie = isMovie,
                        fallbackSource = cached.source,
                        fallbackTitle = cached.originalTitle ?: "",
                        fallbackRating = cached.rating,
                        fallbackExternalIds = cached.externalIds,
                        fallbackYear = cached.year,
                        fallbackRuntime = null,
                        fallbackPosterUrl = cached.posterUrl,
                        skipRatings = skipRatings
                    )!!
                }
                return@withContext movieRepository.fetchMovieDetails(
                    tmdbId = movieId,
                    isMovie = isMovie,
                    skipRatings = skipRatings
                )!!
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error getting movie details: ${e.message}")
                throw e
            }
        }
    }

    /**
     * Callers get the same repository instance, so they share its cacheManager with this helper.
     */
    fun getMovieRepository(): MovieRepository = movieRepository
}
