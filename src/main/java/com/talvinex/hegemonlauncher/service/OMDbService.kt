/*
 * Wraps the OMDb HTTP API for the launcher. A lazily built Retrofit client sends GET requests to
 * the service's base URL, and Gson maps the JSON into the nested data classes. Each lookup first
 * resolves the API key and runs on the network dispatcher. A missing key, a non-2xx status or a
 * body whose Response field isn't "True" all come back as null. getAllInfo chains the ID lookup
 * into the title lookup, and toMovieRatings flattens a details response into MovieRating entries.
 */
package com.talvinex.hegemonlauncher.service

import android.content.Context
import android.util.Log
import com.google.gson.annotations.SerializedName
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.model.MovieRating
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.SecureStorage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Service for interacting with the OMDb (Open Movie Database) API.
 *
 * Note: OMDb responses include optional fields that may be null or absent.
 */
class OMDbService(internal val context: Context) {

    /**
     * Used as the log tag by every Log.e call below; tag and logTag both return this same value
     * for other code in the module.
     */
    private val TAG = "OMDbService"

    internal val tag: String get() = TAG

    internal val logTag: String get() = TAG

    companion object {
        private const val BASE_URL = "https://www.omdbapi.com/"

        /**
         * Plot length parameter for OMDb API.
         */
        enum class PlotType(internal val value: String) {
            /**
             * The value is sent as the plot query parameter; getById, getByTitle and getEpisode
             * default to FULL.
             */
            SHORT("short"),
            FULL("full");

            /**
             * Public accessor for the internal value; the interface defaults and the lookups below
             * read values through it.
             */
            fun getValue() = value
        }

        /**
         * Response format for OMDb API.
         */
        enum class ResponseType(internal val value: String) {
            /**
             * Sent as the r parameter; every interface method defaults to JSON, which is the
             * format the Gson converter on the client decodes.
             */
            JSON("json"),
            XML("xml");

            fun getValue() = value
        }

        /**
         * Content type for OMDb search.
         */
        enum class ContentType(internal val value: String) {
            /**
             * Sent as the type parameter; getDetailsByImdbId and getDetailsByTitle default to ANY
             * unless the caller narrows the lookup.
             */
            MOVIE("movie"),
            SERIES("series"),
            EPISODE("episode"),
            ANY("");  // any type

            fun getValue() = value
        }
    }

    /**
     * Obtained through getInstance with this service's context and held for the life of the
     * service; internal, so module code holding this instance can reach them.
     */
    internal val settingsDataStore = SettingsDataStore.getInstance(context)
    internal val secureStorage = SecureStorage.getInstance(context)

    /**
     * The Retrofit client and API proxy are built on first access and then reused; Kotlin's
     * default lazy mode is synchronized, so concurrent first calls still build it once.
     */
    internal val omdbApi: OMDbApi by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(OMDbApi::class.java)
    }

    /**
     * OMDb API service interface.
     */
    interface OMDbApi {

        /** Search by ID and get detailed info. */
        @GET(".")
        suspend fun getById(
            @Query("apikey") apiKey: String?,
            @Query("i") imdbId: String?,
            @Query("plot") plot: String = PlotType.FULL.getValue(),
            @Query("r") responseType: String = ResponseType.JSON.getValue(),
            @Query("type") type: String? = null,
            @Query("tomatoes") tomatoes: Boolean = false
        ): Response<OMDbResponse>

        /** Search by title and get detailed info. */
        @GET(".")
        suspend fun getByTitle(
            @Query("apikey") apiKey: String?,
            @Query("t") title: String?,
            @Query("y") year: String? = null,
            @Query("plot") plot: String = PlotType.FULL.getValue(),
            @Query("r") responseType: String = ResponseType.JSON.getValue(),
            @Query("type") type: String? = null,
            @Query("tomatoes") tomatoes: Boolean = true
        ): Response<OMDbResponse>

        /** Search for movies/series by title. */
        @GET(".")
        suspend fun search(
            @Query("apikey") apiKey: String?,
            @Query("s") query: String?,
            @Query("type") type: String? = null,
            @Query("y") year: String? = null,
            @Query("page") page: Int = 1,
            @Query("r") responseType: String = ResponseType.JSON.getValue()
        ): Response<OMDbSearchResponse>

        /** Get season info for a TV series. */
        @GET(".")
        suspend fun getSeason(
            @Query("apikey") apiKey: String?,
            @Query("i") imdbId: String?,
            @Query("t") title: String? = "",
            @Query("Season") season: Int,
            @Query("r") responseType: String = ResponseType.JSON.getValue()
        ): Response<OMDbSeasonResponse>

        /** Get episode info for a TV series. */
        @GET(".")
        suspend fun getEpisode(
            @Query("apikey") apiKey: String?,
            @Query("i") imdbId: String?,
            @Query("t") title: String? = "",
            @Query("Season") season: Int,
            @Query("Episode") episode: Int,
            @Query("plot") plot: String = PlotType.FULL.getValue(),
            @Query("r") responseType: String = ResponseType.JSON.getValue()
        ): Response<OMDbResponse>
    }

    // API response classes

    /**
     * Full movie/series details response from OMDb.
     */
    data class OMDbResponse(
        @SerializedName("Title") val title: String = "",
        @SerializedName("Year") val year: String = "",
        @SerializedName("Rated") val rated: String = "",
        @SerializedName("Released") val released: String = "",
        @SerializedName("Runtime") val runtime: String = "",
        @SerializedName("Genre") val genre: String = "",
        @SerializedName("Director") val director: String = "",
        @SerializedName("Writer") val writer: String = "",
        @SerializedName("Actors") val actors: String = "",
        @SerializedName("Plot") val plot: String = "",
        @SerializedName("Language") val language: String = "",
        @SerializedName("Country") val country: String = "",
        @SerializedName("Awards") val awards: String = "",
        @SerializedName("Poster") val poster: String = "",
        @SerializedName("Ratings") val ratings: List<Rating>? = null,
        @SerializedName("Metascore") val metascore: String? = null,
        @SerializedName("imdbRating") val imdbRating: String? = null,
        @SerializedName("imdbVotes") val imdbVotes: String? = null,
        @SerializedName("imdbID") val imdbId: String = "",
        @SerializedName("Type") val type: String = "",
        @SerializedName("DVD") val dvd: String? = null,
        @SerializedName("BoxOffice") val boxOffice: String? = null,
        @SerializedName("Production") val production: String? = null,
        @SerializedName("Website") val website: String? = null,
        @SerializedName("totalSeasons") val totalSeasons: String? = null,
        @SerializedName("tomatoMeter") val tomatoMeter: String? = null,
        @SerializedName("tomatoImage") val tomatoImage: String? = null,
        @SerializedName("tomatoRating") val tomatoRating: String? = null,
        @SerializedName("tomatoReviews") val tomatoReviews: String? = null,
        @SerializedName("tomatoFresh") val tomatoFresh: String? = null,
        @SerializedName("tomatoRotten") val tomatoRotten: String? = null,
        @SerializedName("tomatoConsensus") val tomatoConsensus: String? = null,
        @SerializedName("tomatoUserMeter") val tomatoUserMeter: String? = null,
        @SerializedName("tomatoUserRating") val tomatoUserRating: String? = null,
        @SerializedName("tomatoUserReviews") val tomatoUserReviews: String? = null,
        @SerializedName("Season") val season: String? = null,
        @SerializedName("Episode") val episode: String? = null,
        @SerializedName("seriesID") val seriesId: String? = null,
        @SerializedName("Response") val response: String = "",
        @SerializedName("Error") val error: String? = null
    )

    /**
     * Rating from a specific source.
     */
    data class Rating(
        @SerializedName("Source") val source: String = "",
        @SerializedName("Value") val value: String = ""
    )

    /**
     * Search response from OMDb.
     */
    data class OMDbSearchResponse(
        @SerializedName("Search") val search: List<SearchResult>? = null,
        @SerializedName("totalResults") val totalResults: String = "0",
        @SerializedName("Response") val response: String = "",
        @SerializedName("Error") val error: String? = null
    )

    /**
     * Individual search result.
     */
    data class SearchResult(
        @SerializedName("Title") val title: String = "",
        @SerializedName("Year") val year: String = "",
        @SerializedName("imdbID") val imdbId: String = "",
        @SerializedName("Type") val type: String = "",
        @SerializedName("Poster") val poster: String = ""
    )

    /**
     * Season response from OMDb.
     */
    data class OMDbSeasonResponse(
        @SerializedName("Title") val title: String = "",
        @SerializedName("Season") val season: String = "",
        @SerializedName("totalSeasons") val totalSeasons: String? = null,
        @SerializedName("Episodes") val episodes: List<EpisodeInfo>? = null,
        @SerializedName("Response") val response: String = "",
        @SerializedName("Error") val error: String? = null
    )

    /**
     * Episode info from OMDb.
     */
    data class EpisodeInfo(
        @SerializedName("Title") val title: String = "",
        @SerializedName("Released") val released: String = "",
        @SerializedName("Episode") val episode: String = "",
        @SerializedName("imdbRating") val imdbRating: String = "",
        @SerializedName("imdbID") val imdbId: String = ""
    )

    /**
     * Get the API key from settings or secure storage.
     */
    suspend fun resolveApiKey(): String? = withContext(AppDispatchers.Network) {
        // Secure storage, then the bundled key, then the old DataStore entry (migrated).
        ResolveApiKeyBlock(this@OMDbService)()
    }

    /**
     * Check if OMDb API key is configured.
     */
    suspend fun hasApiKey(): Boolean = !resolveApiKey().isNullOrBlank()

    /**
     * Delegates to GetSeasonEpisodesBlock, handing it this service with the ID, title and season
     * number, and returns whatever that block yields; no dispatcher switch happens at this level.
     */
    suspend fun getSeasonEpisodes(imdbId: String?, title: String?, season: Int): OMDbSeasonResponse? =
        GetSeasonEpisodesBlock(imdbId, title, this, season)()

    /**
     * Get detailed info by IMDb ID.
     */
    suspend fun getDetailsByImdbId(
        imdbId: String,
        plot: PlotType = PlotType.FULL,
        type: ContentType = ContentType.ANY
    ): OMDbResponse? = withContext(AppDispatchers.Network) {
        // Without a key no request is made, and the caller gets the same null as for a title that
        // was not found.
        val apiKey = resolveApiKey() ?: return@withContext null

        try {
            // tomatoes is set to true, overriding getById's default of false, so the tomato*
            // fields that toMovieRatings reads can be filled in.
            val response = omdbApi.getById(
                apiKey = apiKey,
                imdbId = imdbId,
                plot = plot.getValue(),
                type = type.getValue(),
                tomatoes = true
            )

            if (response.isSuccessful) {
                // OMDb can answer a failed lookup with a successful HTTP status and a Response
                // flag other than "True", so the flag is checked. Such a body becomes null, and so
                // does an empty body.
                response.body()?.takeIf { it.response == "True" }
            } else {
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "getDetailsByImdbId failed for $imdbId", e)
            // Only failures that isTimeoutError recognises turn into null. Anything else, such as
            // a JSON parsing error, is logged and then rethrown to the caller.
            if (!isTimeoutError(e)) {
                throw e
            }
            null
        }
    }

    /**
     * Get detailed info by title (and optional year).
     */
    suspend fun getDetailsByTitle(
        title: String,
        year: String? = null,
        plot: PlotType = PlotType.FULL,
        type: ContentType = ContentType.ANY
    ): OMDbResponse? = withContext(AppDispatchers.Network) {
        // Same key gate as getDetailsByImdbId: no key means null and no network call.
        val apiKey = resolveApiKey() ?: return@withContext null

        try {
            // tomatoes = true is passed explicitly, matching getByTitle's own default, so rating
            // fields from that source are requested.
            val response = omdbApi.getByTitle(
                apiKey = apiKey,
                title = title,
                year = year ?: "",
                plot = plot.getValue(),
                type = type.getValue(),
                tomatoes = true
            )

            if (response.isSuccessful) {
                response.body()?.takeIf { it.response == "True" }
            } else {
                null
            }
        } catch (e: Exception) {
            // The log message carries the title, so a failing lookup can be identified from
            // logcat.
            Log.e(TAG, "getDetailsByTitle failed for title: $title", e)
            if (!isTimeoutError(e)) {
                throw e
            }
            null
        }
    }

    /**
     * Validate API key with a test request for the given IMDb ID.
     */
    suspend fun validateApiKey(testImdbId: String = "tt0111161"): Boolean = withContext(AppDispatchers.Network) {
        // The key lookup sits inside the try as well, so a failure while resolving the key also
        // yields false instead of propagating.
        try {
            val apiKey = resolveApiKey() ?: return@withContext false

            val response = omdbApi.getById(
                apiKey = apiKey,
                imdbId = testImdbId,
                tomatoes = false
            )

            // True only when the HTTP call succeeds and the body's Response is "True". A rejected
            // key therefore gives false, as does an unknown test ID.
            response.isSuccessful && response.body()?.response == "True"
        } catch (e: Exception) {
            Log.e(TAG, "validateApiKey failed", e)
            false
        }
    }

    /**
     * Get all available information for a movie/series.
     */
    suspend fun getAllInfo(
        imdbId: String?,
        title: String?,
        year: String? = null,
        forceRefresh: Boolean = false
    ): OMDbResponse? = withContext(AppDispatchers.Network) {
        // Try by IMDb ID first
        if (!imdbId.isNullOrEmpty()) {
            // Returns null when there is no key, on a non-2xx status, when the record is not found
            // and on a timeout. Other exceptions propagate out of getAllInfo without the title
            // fallback being tried.
            val result = getDetailsByImdbId(imdbId)
            // A result found by ID wins. Otherwise, or when imdbId is null or empty, the title
            // lookup runs, with a null title turned into an empty one by orEmpty.
            if (result != null) return@withContext result
        }

        // Fall back to title + year search
        getDetailsByTitle(title.orEmpty(), year)
    }

    /**
     * Check if an exception indicates a timeout (for graceful error handling).
     */
    internal fun isTimeoutError(e: Exception): Boolean {
        // Walks the cause chain starting from e itself, so a timeout wrapped inside another
        // exception is still recognised.
        var cause: Throwable? = e
        while (cause != null) {
            val message = cause.message?.lowercase() ?: ""
            val exceptionName = cause::class.simpleName?.lowercase() ?: ""
            // Matches substrings of the lowercased message and simple class name. For example,
            // java.net.SocketTimeoutException has the simple name "sockettimeoutexception", which
            // contains "timeout", so it returns true. Any message containing "socket" also
            // matches, so other socket errors are treated the same way.
            if (message.contains("timeout") ||
                message.contains("socket") ||
                message.contains("connection timed out") ||
                exceptionName.contains("timeout") ||
                exceptionName.contains("sockettimout")
            ) {
                return true
            }
            // Throwable.cause returns null when an exception is its own cause, so a
            // self-referencing exception still ends the loop.
            cause = cause.cause
        }
        return false
    }

    /**
     * Convert OMDb response to MovieRating list.
     */
    fun toMovieRatings(response: OMDbResponse): MutableList<MovieRating> {
        val ratings = mutableListOf<MovieRating>()

        // Add Source ratings
        response.ratings?.forEach { rating ->
            if (rating.source.isNotEmpty() && rating.value.isNotEmpty()) {
                // The scale comes from the value's form: "83%" is out of 100, "73/100" out of
                // 100, "8.7/10" out of 10. Its value is passed through unchanged as text.
                ratings.add(
                    MovieRating(
                        source = rating.source,
                        value = rating.value,
                        maxValue = if (rating.value.endsWith("%")) 100.0 else rating.value.substringAfter('/', "").toDoubleOrNull() ?: 10.0,
                        votes = null
                    )
                )
            }
        }

        // Add IMDb rating
        if (!response.imdbRating.isNullOrEmpty() && response.imdbRating != "N/A") {
            // "N/A" is OMDb's placeholder for a missing value, so it is skipped. The rating stays
            // text, for example "8.7" out of 10, and imdbVotes is passed through as OMDb formats
            // it.
            ratings.add(
                MovieRating(
                    source = "IMDb",
                    value = response.imdbRating,
                    maxValue = 10.0,
                    votes = response.imdbVotes
                )
            )
        }

        // Add Metascore
        if (!response.metascore.isNullOrEmpty() && response.metascore != "N/A") {
            // Metascore arrives as a bare number such as "73" and is put on a 100-point scale.
            ratings.add(
                MovieRating(
                    source = "Metacritic",
                    value = response.metascore,
                    maxValue = 100.0,
                    votes = null
                )
            )
        }

        // Add Rotten Tomatoes
        if (!response.tomatoMeter.isNullOrEmpty() && response.tomatoMeter != "N/A") {
            // tomatoMeter is a bare number, so "%" is appended. For example, "91" becomes "91%"
            // out of 100, the same percent form the Ratings loop uses to detect a 100-point scale.
            ratings.add(
                MovieRating(
                    source = "Rotten Tomatoes",
                    value = "${response.tomatoMeter}%",
                    maxValue = 100.0,
                    votes = response.tomatoReviews
                )
            )
        }

        // Add RT User Rating
        if (!response.tomatoUserMeter.isNullOrEmpty() && response.tomatoUserMeter != "N/A") {
            // Same handling as the critics' meter, using the user meter and user review count. It
            // is only present when the request asked for tomatoes data.
            ratings.add(
                MovieRating(
                    source = "Rotten Tomatoes Audience",
                    value = "${response.tomatoUserMeter}%",
                    maxValue = 100.0,
                    votes = response.tomatoUserReviews
                )
            )
        }

        // A new mutable list is built on each call. It is empty when no source and none of the
        // dedicated fields qualify.
        return ratings
    }
}
