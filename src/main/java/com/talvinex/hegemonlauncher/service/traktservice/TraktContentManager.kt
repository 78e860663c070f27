/*
 * Wraps TraktApi calls for filtered lists, calendars, related titles, movie details and trending
 * or popular movies, running each on the IO dispatcher. Failed responses and caught exceptions are
 * logged and turned into empty lists or null. Calls that need a signed-in user first get an access
 * token from the auth manager and return empty, with no request, when there is none; the others
 * send only the client id. aggregateByCriterion turns a criterion into a Trakt list name plus
 * filters and emits pages as a Flow until enough titles are gathered.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import android.content.Context
import com.talvinex.hegemonlauncher.service.movieservice.TMDBApi
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TraktContentManager(
    private val context: Context,
    internal val traktApi: TraktApi,
    private val authManager: TraktAuthManager,
    internal val clientId: String
) {
    internal val TAG = "TraktContentManager"
    internal val logTag: String get() = TAG

    /**
     * Resolved on first access, so MovieService.tmdbApi is not read while the manager is being
     * constructed.
     */
    private val tmdbApi: TMDBApi by lazy {
        com.talvinex.hegemonlauncher.service.MovieService.tmdbApi
    }

    /**
     * A null result means no usable token, and the user-specific calls below return an empty list
     * without making a request.
     */
    internal suspend fun getAuthToken(): String? = authManager.getAccessToken()

    /**
     * Uses the device's default time zone; Locale.US keeps ASCII digits whatever the device
     * language. A new formatter is built per call, so no SimpleDateFormat instance is shared
     * between threads.
     */
    internal fun getTodayDate(): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    }

    /**
     * Pages through a Trakt list picked by [criterionType] (popular, trending, anticipated, or
     * popular filtered by genre, year, language, rating or a person's name), emitting each page
     * until [limit] titles were found or a page comes back short.
     */
    fun aggregateByCriterion(
        criterionType: String,
        criterionValue: String,
        limit: Int,
        contentType: String,
        pageSize: Int = 100
    ): Flow<AggregationProgress> = flow {
        // Both "movie" and "movies" count as movies; any other value, including "show" or an empty
        // string, selects shows.
        val isMovie = contentType.startsWith("movie")
        val type = if (isMovie) "movies" else "shows"
        val value = criterionValue.trim()
        // Matching ignores case. For example, "Genre" with "Science Fiction" gives list "popular"
        // and filter genres=science-fiction. A rating criterion with a blank value falls back to
        // "70-100", and unknown criteria give the popular list with no filters.
        val (list, filters) = when (criterionType.lowercase(Locale.US)) {
            "trending", "hot" -> "trending" to emptyMap()
            "anticipated" -> "anticipated" to emptyMap()
            "genre" -> "popular" to mapOf("genres" to value.lowercase(Locale.US).replace(' ', '-'))
            "year" -> "popular" to mapOf("years" to value)
            "language" -> "popular" to mapOf("languages" to value.lowercase(Locale.US))
            "rating_range", "top rated", "rating" -> "popular" to mapOf("ratings" to value.ifEmpty { "70-100" })
            "person", "actor", "director" -> "popular" to mapOf("query" to value)
            else -> "popular" to emptyMap()
        }
        // Rows of either type are parsed into TraktMovie with this one Gson instance.
        val gson = com.google.gson.Gson()
        var found = 0
        var page = 1
        // The loop ends once limit items are kept, when a request fails, or after a short page. A
        // limit of zero or less makes no request and emits nothing.
        while (found < limit) {
            val response = traktApi.getFilteredList(clientId, type, list, filters, pageSize, page)
            // A failed response ends the flow without emitting that page. A successful response
            // with a null body counts as an empty page, which the short-page check then stops on.
            val rows = if (response.isSuccessful) response.body().orEmpty() else break
            val items = rows.mapNotNull { row ->
                val obj = row.getAsJsonObject(if (isMovie) "movie" else "show") ?: row
                // A row that fails to parse is dropped rather than failing the whole flow.
                val movie = runCatching { gson.fromJson(obj, TraktMovie::class.java) }.getOrNull() ?: return@mapNotNull null
                val ids = movie.ids
                // Numeric tmdb and trakt ids become strings, and missing ids stay null.
                AggregatedItem(
                    movie = movie,
                    externalIds = com.talvinex.hegemonlauncher.model.ExternalIds(
                        tmdbId = ids?.tmdb?.toString(), imdbId = ids?.imdb, traktId = ids?.trakt?.toString()
                    ),
                    isMovie = isMovie
                )
            }.take(limit - found)
            // The take above trims the last page. With limit 150 and pageSize 100, page 2 keeps at
            // most 50 items, so the total never exceeds limit.
            if (items.isNotEmpty()) emit(AggregationProgress(items))
            // Only parsed items are counted, so dropped rows can cause extra pages to be fetched.
            found += items.size
            // A page shorter than pageSize means the list is exhausted. A full page whose rows all
            // failed to parse still moves on to the next page.
            if (rows.size < pageSize) break
            page++
        }
    }.flowOn(AppDispatchers.IO)

    // ==================== Calendars ====================

    suspend fun getMyMoviesCalendar(days: Int, startDate: String?): List<TraktMovie> = withContext(AppDispatchers.IO) {
        try {
            val token = getAuthToken() ?: return@withContext emptyList()
            val today = startDate ?: getTodayDate()
            // Covers days days from the start date; "full" asks Trakt for extended title info.
            val response = traktApi.getMyMovieCalendar("Bearer $token", today, days, "full")
            if (response.isSuccessful) {
                // Entries without a movie are dropped; a null body yields an empty list.
                response.body()?.mapNotNull { it.movie } ?: emptyList()
            } else {
                AppLogger.e(TAG, "Failed to fetch movie calendar: ${response.errorBody()?.string()}")
                emptyList()
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error fetching movie calendar: ${e.message}")
            emptyList()
        }
    }

    suspend fun getMyShowsCalendar(days: Int, startDate: String?): List<TraktShow> = withContext(AppDispatchers.IO) {
        try {
            val token = getAuthToken() ?: return@withContext emptyList()
            val today = startDate ?: getTodayDate()
            val response = traktApi.getMyShowCalendar("Bearer $token", today, days, "full")
            if (response.isSuccessful) {
                // Entries are kept one per calendar row, so a show with several entries in the
                // range appears once for each.
                response.body()?.mapNotNull { it.show } ?: emptyList()
            } else {
                AppLogger.e(TAG, "Failed to fetch show calendar: ${response.errorBody()?.string()}")
                emptyList()
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error fetching show calendar: ${e.message}")
            emptyList()
        }
    }

    suspend fun getAllMoviesCalendar(days: Int, startDate: String?): List<TraktMovie> = withContext(AppDispatchers.IO) {
        try {
            val today = startDate ?: getTodayDate()
            // Sends only the client id and no user token, and a failed status returns empty
            // without logging the error body.
            val response = traktApi.getAllMovieCalendar(clientId, today, days, "full")
            if (response.isSuccessful) {
                response.body()?.mapNotNull { it.movie } ?: emptyList()
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error fetching global movie calendar: ${e.message}")
            emptyList()
        }
    }

    suspend fun getAllShowsCalendar(days: Int, startDate: String?): List<TraktShow> = withContext(AppDispatchers.IO) {
        try {
            val today = startDate ?: getTodayDate()
            val response = traktApi.getAllShowCalendar(clientId, today, days, "full")
            if (response.isSuccessful) {
                response.body()?.mapNotNull { it.show } ?: emptyList()
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error fetching global show calendar: ${e.message}")
            emptyList()
        }
    }

    suspend fun getShowPremieres(days: Int, startDate: String?): List<TraktShow> = withContext(AppDispatchers.IO) {
        try {
            val today = startDate ?: getTodayDate()
            // Also authenticated by client id alone, so it works without a signed-in user.
            val response = traktApi.getPremiereCalendar(clientId, today, days, "full")
            if (response.isSuccessful) {
                response.body()?.mapNotNull { it.show } ?: emptyList()
            } else {
                AppLogger.e(TAG, "Failed to fetch show premieres: ${response.errorBody()?.string()}")
                emptyList()
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error fetching show premieres: ${e.message}")
            emptyList()
        }
    }

    // ==================== Recommendations ====================

    suspend fun getBecauseYouWatchedMovie(movieId: String): List<TraktMovie> = withContext(AppDispatchers.IO) {
        try {
            val token = getAuthToken() ?: return@withContext emptyList()
            // Asks for up to 100 related movies with extended info.
            val response = traktApi.getRelatedMovies("Bearer $token", movieId, 100, "full")
            // A successful response with a null body is treated as a failure and logged.
            if (response.isSuccessful && response.body() != null) {
                val movies = response.body()!!
                AppLogger.d(TAG, "Fetched ${movies.size} related movies")
                movies
            } else {
                AppLogger.e(TAG, "Failed to fetch related movies: ${response.errorBody()?.string()}")
                emptyList()
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error fetching related movies: ${e.message}")
            emptyList()
        }
    }

    suspend fun getBecauseYouWatchedShow(showId: String): List<TraktShow> = withContext(AppDispatchers.IO) {
        try {
            val token = getAuthToken() ?: return@withContext emptyList()
            // Same limits and failure handling as the related-movies call.
            val response = traktApi.getRelatedShows("Bearer $token", showId, 100, "full")
            if (response.isSuccessful && response.body() != null) {
                val shows = response.body()!!
                AppLogger.d(TAG, "Fetched ${shows.size} related shows")
                shows
            } else {
                AppLogger.e(TAG, "Failed to fetch related shows: ${response.errorBody()?.string()}")
                emptyList()
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error fetching related shows: ${e.message}")
            emptyList()
        }
    }

    // ==================== Movie Details ====================

    private suspend fun getMovieExternalIds(movieId: String): TraktIds? = withContext(AppDispatchers.IO) {
        try {
            // Only the ids object of the fetched movie is returned; the other details are
            // discarded.
            val response = traktApi.getMovie(clientId, movieId)
            if (response.isSuccessful && response.body() != null) {
                AppLogger.d(TAG, "Fetched movie details")
                response.body()!!.ids
            } else {
                AppLogger.e(TAG, "Failed to fetch movie: ${response.errorBody()?.string()}")
                null
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error fetching movie details: ${e.message}")
            null
        }
    }

    suspend fun getMoviePeople(traktId: Int): TraktPeopleResponse? = withContext(AppDispatchers.IO) {
        try {
            // Passes neither the client id nor a token. A successful response with a null body
            // returns null, the same as a failure.
            val response = traktApi.getMoviePeople(traktId)
            if (response.isSuccessful) {
                response.body()
            } else {
                AppLogger.e(TAG, "Failed to fetch movie people: ${response.errorBody()?.string()}")
                null
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error fetching movie people: ${e.message}")
            null
        }
    }

    // ==================== Trending & Popular ====================

    suspend fun getTrendingMovies(): List<TraktTrendingMovie> = withContext(AppDispatchers.IO) {
        try {
            // Always fetches the first page of 20 entries and returns the trending wrappers as
            // they come.
            val response = traktApi.getTrendingMovies(clientId, 20, 1)
            if (response.isSuccessful) {
                response.body() ?: emptyList()
            } else {
                AppLogger.e(TAG, "Failed to fetch trending movies: ${response.errorBody()?.string()}")
                emptyList()
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error fetching trending movies: ${e.message}")
            emptyList()
        }
    }

    suspend fun getPopularMovies(page: Int, limit: Int): List<TraktMovie> = withContext(AppDispatchers.IO) {
        try {
            // The API takes limit before page, the reverse of this method's parameter order.
            val response = traktApi.getPopularMovies(clientId, limit, page, "full")
            if (response.isSuccessful) {
                response.body() ?: emptyList()
            } else {
                AppLogger.e(TAG, "Failed to fetch popular movies: ${response.errorBody()?.string()}")
                emptyList()
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error fetching popular movies: ${e.message}")
            emptyList()
        }
    }
}
