package com.talvinex.hegemonlauncher.service

import android.content.Context
import android.content.SharedPreferences
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.ServiceErrorNotifier
import com.google.gson.annotations.SerializedName
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Service for fetching artwork from Fanart.tv API
 * Supports: logos, backgrounds, posters, banners for both movies and TV shows
 */
class FanartService(internal val context: Context) {

    companion object {
        private const val TAG = "FanartService"

        /** One Retrofit client for all instances; built on first use (no shared OkHttp client). */
        internal val sharedApi: FanartApi by lazy {
            Retrofit.Builder()
                .baseUrl("https://webservice.fanart.tv/v3/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FanartApi::class.java)
        }

        /** Failures in a row (HTTP errors, empty bodies, exceptions); reset by a good answer. */
        @Volatile
        internal var transientFailures: Int = 0
    }

    internal val tag: String get() = TAG

    enum class MovieArtType { LOGO, HD_LOGO, POSTER, BACKGROUND, BANNER, CLEARART, DISC, THUMB }

    enum class TvArtType {
        LOGO, HD_LOGO, POSTER, BACKGROUND, BANNER, CLEARART, THUMB, SEASON_POSTER, SEASON_BANNER, SEASON_THUMB
    }

    /** fanart.tv v3: movies by TMDB id, TV shows by TVDB id, key as api_key query. */
    interface FanartApi {
        @GET("movies/{id}")
        suspend fun getMovie(@Path("id") tmdbId: String, @Query("api_key") apiKey: String): Response<FanartMovieResponse>

        @GET("tv/{id}")
        suspend fun getTv(@Path("id") tvdbId: String, @Query("api_key") apiKey: String): Response<FanartTvResponse>
    }

    data class FanartImage(
        val id: String? = null,
        val url: String? = null,
        val lang: String? = null,
        val likes: String? = null,
        val season: String? = null
    )

    data class FanartMovieResponse(
        @SerializedName("movielogo") val movieLogo: List<FanartImage>? = null,
        @SerializedName("hdmovielogo") val hdMovieLogo: List<FanartImage>? = null,
        @SerializedName("movieposter") val moviePoster: List<FanartImage>? = null,
        @SerializedName("moviebackground") val movieBackground: List<FanartImage>? = null,
        @SerializedName("moviebanner") val movieBanner: List<FanartImage>? = null,
        @SerializedName("hdmovieclearart") val hdMovieClearart: List<FanartImage>? = null,
        @SerializedName("movieart") val movieClearart: List<FanartImage>? = null,
        @SerializedName("moviedisc") val movieDisc: List<FanartImage>? = null,
        @SerializedName("moviethumb") val movieThumb: List<FanartImage>? = null
    )

    data class FanartTvResponse(
        @SerializedName("clearlogo") val tvLogo: List<FanartImage>? = null,
        @SerializedName("hdtvlogo") val hdTvLogo: List<FanartImage>? = null,
        @SerializedName("tvposter") val tvPoster: List<FanartImage>? = null,
        @SerializedName("showbackground") val showBackground: List<FanartImage>? = null,
        @SerializedName("tvbanner") val tvBanner: List<FanartImage>? = null,
        @SerializedName("hdclearart") val hdClearart: List<FanartImage>? = null,
        @SerializedName("clearart") val clearart: List<FanartImage>? = null,
        @SerializedName("tvthumb") val tvThumb: List<FanartImage>? = null,
        @SerializedName("seasonposter") val seasonPoster: List<FanartImage>? = null,
        @SerializedName("seasonbanner") val seasonBanner: List<FanartImage>? = null,
        @SerializedName("seasonthumb") val seasonThumb: List<FanartImage>? = null
    )

    /**
     * Lazy, so the Retrofit API is obtained on first use rather than when the service is
     * constructed.
     */
    internal val fanartApi: FanartApi by lazy {
        sharedApi
    }

    /** User key from settings (DataStore "fanart_api_key"), else the bundled placeholder. */
    internal suspend fun resolveApiKey(): String? {
        val fromSettings = try {
            SettingsDataStore(context).fanartApiKey.first()
        } catch (e: Exception) {
            null
        }
        if (!fromSettings.isNullOrBlank()) return fromSettings.trim()
        return FanartApiKeyStore(context).getApiKey()
    }

    /**
     * Picks the most liked image in [language], then in English, then without language, then any.
     * An empty string means no image.
     */
    internal fun selectImageUrl(language: String, images: List<FanartImage>?): String {
        if (images.isNullOrEmpty()) return ""
        val sorted = images.filter { !it.url.isNullOrEmpty() }
            .sortedByDescending { it.likes?.toIntOrNull() ?: 0 }
        val pick = sorted.firstOrNull { it.lang == language }
            ?: sorted.firstOrNull { it.lang == "en" }
            ?: sorted.firstOrNull { it.lang.isNullOrEmpty() || it.lang == "00" }
            ?: sorted.firstOrNull()
        return pick?.url ?: ""
    }

    /** Failures counted so far; a change across a call means that call failed. */
    fun getFailureCount(): Int = transientFailures

    /** Counts a failure; [code] is the HTTP status, or null for an exception. */
    internal fun recordTransientFailure(code: Int?) {
        val count = synchronized(FanartService) { ++transientFailures }
        AppLogger.d(TAG, "Fanart failure #$count (code=$code)")
    }

    /** Timeouts and connection problems are temporary and not reported to the user. */
    internal fun isTransientError(e: Exception): Boolean =
        e is java.net.SocketTimeoutException || e is java.net.UnknownHostException ||
            e is java.net.ConnectException || e is java.io.InterruptedIOException

    suspend fun validateApiKey(testTmdbId: String = "550"): Boolean = checkApiKey(this, testTmdbId)

    suspend fun getAllMovieArt(tmdbId: String, language: String = "en"): Map<MovieArtType, String> =
        fetchAllMovieArt(tmdbId, language)

    suspend fun getAllTvArt(tvdbId: String, language: String = "en"): Map<TvArtType, String> =
        fetchAllTvArt(tvdbId, language)

    suspend fun getLogo(tvdbId: String, language: String): String = getTvLogo(tvdbId, language)

    /**
     * Whether a Fanart.tv API key can be resolved
     */
    suspend fun hasApiKey(): Boolean {
        // A null key and an empty key both count as missing, the same check every fetch makes
        // before calling the API.
        return !resolveApiKey().isNullOrEmpty()
    }

    /**
     * Get movie logo URL from Fanart.tv
     * @param tmdbId TMDB ID of the movie
     * @param language Preferred language code (e.g., "en", "ro")
     * @return URL of the movie logo or empty string if not found
     */
    suspend fun getMovieLogo(tmdbId: String, language: String): String {
        return getMovieArt(tmdbId, MovieArtType.LOGO, language)
    }

    /**
     * Get movie background URL from Fanart.tv
     * @param tmdbId TMDB ID of the movie
     * @param language Preferred language code (e.g., "en", "ro")
     * @return URL of the movie background or empty string if not found
     */
    suspend fun getMovieBackground(tmdbId: String, language: String): String {
        return getMovieArt(tmdbId, MovieArtType.BACKGROUND, language)
    }

    /**
     * Get movie poster URL from Fanart.tv
     * @param tmdbId TMDB ID of the movie
     * @param language Preferred language code (e.g., "en", "ro")
     * @return URL of the movie poster or empty string if not found
     */
    suspend fun getMoviePoster(tmdbId: String, language: String): String {
        return getMovieArt(tmdbId, MovieArtType.POSTER, language)
    }

    /**
     * Get movie banner URL from Fanart.tv
     * @param tmdbId TMDB ID of the movie
     * @param language Preferred language code (e.g., "en", "ro")
     * @return URL of the movie banner or empty string if not found
     */
    suspend fun getMovieBanner(tmdbId: String, language: String): String {
        return getMovieArt(tmdbId, MovieArtType.BANNER, language)
    }

    /**
     * Get movie thumbnail URL from Fanart.tv
     * @param tmdbId TMDB ID of the movie
     * @param language Preferred language code (e.g., "en", "ro")
     * @return URL of the movie thumbnail or empty string if not found
     */
    suspend fun getMovieThumb(tmdbId: String, language: String): String = withContext(Dispatchers.IO) {
        getMovieArt(tmdbId, MovieArtType.THUMB, language)
    }

    /**
     * Get TV show logo URL from Fanart.tv
     * @param tvdbId TVDB ID of the TV show
     * @param language Preferred language code (e.g., "en", "ro")
     * @return URL of the TV logo or empty string if not found
     */
    suspend fun getTvLogo(tvdbId: String, language: String): String = withContext(Dispatchers.IO) {
        // The logo comes only from the HD logo list; the plain tvLogo list is never read here.
        getTvArt(tvdbId, TvArtType.HD_LOGO, language)
    }

    /**
     * Get TV show background URL from Fanart.tv
     * @param tvdbId TVDB ID of the TV show
     * @param language Preferred language code (e.g., "en", "ro")
     * @return URL of the TV background or empty string if not found
     */
    suspend fun getTvBackground(tvdbId: String, language: String): String {
        return getTvArt(tvdbId, TvArtType.BACKGROUND, language)
    }

    /**
     * Get TV show poster URL from Fanart.tv
     * @param tvdbId TVDB ID of the TV show
     * @param language Preferred language code (e.g., "en", "ro")
     * @return URL of the TV poster or empty string if not found
     */
    suspend fun getTvPoster(tvdbId: String, language: String): String {
        return getTvArt(tvdbId, TvArtType.POSTER, language)
    }

    /**
     * Get TV show banner URL from Fanart.tv
     * @param tvdbId TVDB ID of the TV show
     * @param language Preferred language code (e.g., "en", "ro")
     * @return URL of the TV banner or empty string if not found
     */
    suspend fun getTvBanner(tvdbId: String, language: String): String {
        return getTvArt(tvdbId, TvArtType.BANNER, language)
    }

    /**
     * Get TV show thumbnail URL from Fanart.tv
     * @param tvdbId TVDB ID of the TV show
     * @param language Preferred language code (e.g., "en", "ro")
     * @return URL of the TV thumbnail or empty string if not found
     */
    suspend fun getTvThumb(tvdbId: String, language: String): String = withContext(Dispatchers.IO) {
        getTvArt(tvdbId, TvArtType.THUMB, language)
    }

    /**
     * Get TV show clear art URL from Fanart.tv
     * @param tvdbId TVDB ID of the TV show
     * @param language Preferred language code (e.g., "en", "ro")
     * @return URL of the TV clear art or empty string if not found
     */
    suspend fun getTvClearArt(tvdbId: String, language: String): String {
        return getTvArt(tvdbId, TvArtType.CLEARART, language)
    }

    /**
     * Generic method to get movie artwork
     */
    suspend fun getMovieArt(tmdbId: String, artType: MovieArtType, language: String): String {
        return try {
            val apiKey = resolveApiKey()
            // Without a key no request is sent, and the missing key is not counted as a failure or
            // reported.
            if (apiKey.isNullOrEmpty()) {
                AppLogger.w(TAG, "No Fanart.tv API key available")
                return ""
            }
            
            val response = fanartApi.getMovie(tmdbId, apiKey)
            
            if (!response.isSuccessful) {
                // The error body can be read only once, so it is kept in rawError for both the log
                // and the notification.
                val rawError = response.errorBody()?.string() ?: "Fără detalii"
                AppLogger.w(TAG, "Fanart movie error HTTP ${response.code()} raw=$rawError")
                // HTTP error codes are recorded before reporting, so failure tracking still
                // happens if the notifier throws.
                recordTransientFailure(response.code())
                try {
                    ServiceErrorNotifier.report(context, "Fanart", "HTTP_${response.code()}", rawError, response.code())
                } catch (ignored: Exception) {
                    // Error reporting must not break artwork loading
                }
                return ""
            }
            
            val movieResponse = response.body()
            if (movieResponse == null) {
                AppLogger.w(TAG, "Fanart movie: empty response body")
                // An empty body is recorded with the response code, the same as an HTTP error, but
                // it is not sent to the notifier.
                recordTransientFailure(response.code())
                return ""
            }
            
            val images = when (artType) {
                MovieArtType.LOGO -> movieResponse.movieLogo
                MovieArtType.HD_LOGO -> movieResponse.hdMovieLogo
                MovieArtType.BACKGROUND -> movieResponse.movieBackground
                MovieArtType.POSTER -> movieResponse.moviePoster
                MovieArtType.BANNER -> movieResponse.movieBanner
                MovieArtType.THUMB -> movieResponse.movieThumb
                // The fallback applies only when hdmovieclearart is null. An empty HD list is
                // passed on as is, and movieart is then ignored.
                MovieArtType.CLEARART -> movieResponse.hdMovieClearart ?: movieResponse.movieClearart
                MovieArtType.DISC -> movieResponse.movieDisc
            }
            
            // Picks one URL from the chosen list in the preferred language; an empty string means
            // no match.
            selectImageUrl(language, images)
            
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.w(TAG, "Error fetching movie artwork from Fanart: ${e.message}")
            // Every exception is recorded with a null code, but only non-transient ones reach the
            // notifier, so temporary network errors are not surfaced to the user.
            recordTransientFailure(null)
            if (!isTransientError(e)) {
                try {
                    ServiceErrorNotifier.report(context, "Fanart", "EXCEPTION", e.message)
                } catch (ignored: Exception) {
                    // Error reporting must not break artwork loading
                }
            }
            ""
        }
    }

    /**
     * Generic method to get TV show artwork
     */
    suspend fun getTvArt(tvdbId: String, artType: TvArtType, language: String): String = withContext(Dispatchers.IO) {
        try {
            val apiKey = resolveApiKey()
            if (apiKey.isNullOrEmpty()) {
                AppLogger.w(TAG, "No Fanart.tv API key available")
                return@withContext ""
            }
            
            val response = fanartApi.getTv(tvdbId, apiKey)
            val code = response.code()
            val tvResponse = response.body()
            
            // A successful response with a null body is not a separate case here. It drops to the
            // error path below, where errorBody is normally null, so the placeholder detail text
            // is logged and reported.
            if (response.isSuccessful && tvResponse != null) {
                val images = when (artType) {
                    TvArtType.LOGO -> tvResponse.tvLogo
                    TvArtType.HD_LOGO -> tvResponse.hdTvLogo
                    TvArtType.POSTER -> tvResponse.tvPoster
                    TvArtType.BACKGROUND -> tvResponse.showBackground
                    TvArtType.BANNER -> tvResponse.tvBanner
                    // The elvis operator falls back only when hdClearart is null. An empty HD list
                    // is still chosen, so plain clearart is not consulted.
                    TvArtType.CLEARART -> tvResponse.hdClearart ?: tvResponse.clearart
                    TvArtType.THUMB -> tvResponse.tvThumb
                    TvArtType.SEASON_POSTER -> tvResponse.seasonPoster
                    TvArtType.SEASON_BANNER -> tvResponse.seasonBanner
                    TvArtType.SEASON_THUMB -> tvResponse.seasonThumb
                }

                // Extra debug output for thumbnails only: every candidate is listed with its
                // likes, language and URL.
                if (artType == TvArtType.THUMB) {
                    AppLogger.d(TAG, "getTvArt thumb tvdbId=$tvdbId preferredLang=$language")
                    AppLogger.d(TAG, "getTvArt thumb candidates=${images?.size}")
                    images?.forEachIndexed { index, img ->
                        AppLogger.d(TAG, "thumb[$index] likes=${img.likes}, lang=${img.lang}, url=${img.url}")
                    }
                }
                
                val url = selectImageUrl(language, images)
                if (url.isNotEmpty()) {
                    AppLogger.d(TAG, "Fanart TV ${artType.name} found: $url")
                    return@withContext url
                }
                AppLogger.d(TAG, "Fanart TV ${artType.name} not found")
                return@withContext ""
            }

            val rawError = response.errorBody()?.string() ?: "Fără detalii"
            AppLogger.w(TAG, "Fanart TV error HTTP $code raw=$rawError")
            // Both non-2xx responses and 2xx responses with an empty body are recorded here with
            // their status code.
            recordTransientFailure(code)
            try {
                ServiceErrorNotifier.report(context, "Fanart", "HTTP_${response.code()}", rawError, code)
            } catch (ignored: Exception) {
                // Error reporting must not break artwork loading
            }
            ""
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.w(TAG, "Error fetching TV artwork from Fanart: ${e.message}")
            recordTransientFailure(null)
            if (!isTransientError(e)) {
                try {
                    ServiceErrorNotifier.report(context, "Fanart", "EXCEPTION", e.message)
                } catch (ignored: Exception) {
                    // Error reporting must not break artwork loading
                }
            }
            ""
        }
    }

    /**
     * Get season artwork URL from Fanart.tv
     * @param artType The type of season artwork
     * @param tvdbId TVDB ID of the TV show
     * @param seasonNumber The season number
     * @return URL of the season artwork or empty string if not found
     */
    suspend fun getSeasonArt(artType: TvArtType, tvdbId: String, seasonNumber: Int): String = withContext(Dispatchers.IO) {
        // Only the three season types are accepted, because the lookup below maps every other type
        // to null; anything else returns an empty string before a network call is made.
        if (artType !in listOf(TvArtType.SEASON_POSTER, TvArtType.SEASON_BANNER, TvArtType.SEASON_THUMB)) {
            AppLogger.w(TAG, "getSeasonArt: unsupported art type $artType")
            return@withContext ""
        }
        try {
            val apiKey = resolveApiKey()
            if (apiKey.isNullOrEmpty()) {
                AppLogger.w(TAG, "No Fanart.tv API key available")
                return@withContext ""
            }

            val response = fanartApi.getTv(tvdbId, apiKey)
            val tvResponse = response.body()

            if (response.isSuccessful && tvResponse != null) {
                val seasonImages = when (artType) {
                    TvArtType.SEASON_POSTER -> tvResponse.seasonPoster
                    TvArtType.SEASON_BANNER -> tvResponse.seasonBanner
                    TvArtType.SEASON_THUMB -> tvResponse.seasonThumb
                    else -> null
                }
                // Null and empty lists both mean the show has no art of this type, so nothing is
                // filtered or reported.
                if (seasonImages.isNullOrEmpty()) {
                    AppLogger.d(TAG, "No ${artType.name} images for tvdbId=$tvdbId")
                    return@withContext ""
                }

                // Season numbers are compared as text, so seasonNumber 3 matches only entries
                // whose season field is exactly "3".
                val filtered = seasonImages.filter { it.season == seasonNumber.toString() }
                if (filtered.isEmpty()) {
                    AppLogger.d(TAG, "No ${artType.name} images for season $seasonNumber")
                    return@withContext ""
                }

                // Season art always prefers "en", since this method takes no language parameter.
                val url = selectImageUrl("en", filtered)
                if (url.isNotEmpty()) {
                    AppLogger.d(TAG, "Fanart ${artType.name} found for season $seasonNumber: $url")
                    return@withContext url
                }
                return@withContext ""
            }

            // Unlike the movie and TV paths, season failures are reported to the notifier but not
            // passed to recordTransientFailure.
            val rawError = response.errorBody()?.string() ?: "Fără detalii"
            AppLogger.w(TAG, "Fanart season error HTTP ${response.code()} raw=$rawError")
            try {
                ServiceErrorNotifier.report(context, "Fanart", "HTTP_${response.code()}", rawError, response.code())
            } catch (ignored: Exception) {
                // Error reporting must not break artwork loading
            }
            ""
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.w(TAG, "Error fetching season $seasonNumber artwork from Fanart: ${e.message}")
            if (!isTransientError(e)) {
                try {
                    ServiceErrorNotifier.report(context, "Fanart", "EXCEPTION", e.message)
                } catch (ignored: Exception) {
                    // Error reporting must not break artwork loading
                }
            }
            ""
        }
    }
}

class FanartApiKeyStore(private val context: Context) {
    companion object {
        private const val DEFAULT_KEY = "YOUR_FANART_API_KEY"
    }

    /**
     * The preferences are looked up on every access instead of being cached in a field.
     */
    private val prefs: SharedPreferences
        get() = context.getSharedPreferences("fanart_api_prefs", Context.MODE_PRIVATE)

    /**
     * When no key is stored, getString returns DEFAULT_KEY, so this returns null only if an empty
     * string is stored. setApiKey never stores one.
     */
    fun getApiKey(): String? = prefs.getString("api_key", DEFAULT_KEY)?.takeIf { it.isNotEmpty() }

    fun setApiKey(apiKey: String?) {
        // Clearing removes the entry instead of writing an empty value, so the next getApiKey call
        // returns DEFAULT_KEY again.
        if (apiKey.isNullOrEmpty()) {
            prefs.edit().remove("api_key").apply()
        } else {
            prefs.edit().putString("api_key", apiKey).apply()
        }
    }
}
