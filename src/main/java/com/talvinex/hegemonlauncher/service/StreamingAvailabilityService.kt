/*
 * Looks up where a title can be streamed through the RapidAPI streaming-availability endpoint and
 * turns the answer into the app's WatchProviders shape. getWatchProviders takes the IMDb id from
 * ExternalIds and fetches details through getShowDetailsByImdbId on the IO dispatcher.
 * buildWatchProviders then sorts the options for the device's country into subscription, rent and
 * buy lists. Both fetch paths log failures and return null instead of throwing, so callers only
 * need a null check.
 */
package com.talvinex.hegemonlauncher.service

import android.content.Context
import com.talvinex.hegemonlauncher.BuildConfig
import com.talvinex.hegemonlauncher.api.StreamingAvailabilityApi
import com.talvinex.hegemonlauncher.model.ExternalIds
import com.talvinex.hegemonlauncher.model.WatchProvider
import com.talvinex.hegemonlauncher.model.WatchProviders
import com.talvinex.hegemonlauncher.model.streaming.ShowDetailsResponse
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

class StreamingAvailabilityService(private val context: Context) {
    private val TAG = "StreamingAvailabilityService"

    /**
     * Created on first use, so constructing the service does no network setup, and later calls
     * reuse the same Retrofit instance.
     */
    private val api: StreamingAvailabilityApi by lazy {
        // A fresh client with only the logging interceptor and a lenient parser; the key and host
        // go as headers on each call.
        retrofit2.Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okhttp3.OkHttpClient.Builder().addInterceptor(com.talvinex.hegemonlauncher.util.RequestLoggingInterceptor()).build())
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(com.google.gson.GsonBuilder().setLenient().create()))
            .build()
            .create(StreamingAvailabilityApi::class.java)
    }

    /**
     * Country of the first configured locale; callers lowercase it to match the keys of
     * streamingOptions, e.g. "US" becomes "us".
     */
    fun getCountryCode(): String {
        return context.resources.configuration.locales[0].country
    }

    /**
     * Fetches the raw details for one IMDb id and logs the country's options and, for series, each
     * episode's options; the whole response is returned unfiltered, or null on a missing key or
     * any exception.
     */
    suspend fun getShowDetailsByImdbId(imdbId: String, isMovie: Boolean): ShowDetailsResponse? =
        withContext(AppDispatchers.IO) {
            try {
                AppLogger.d(TAG, "getShowDetailsByImdbId called with imdbId: $imdbId, isMovie: $isMovie")
                val countryCode = getCountryCode().lowercase()
                val apiKey = BuildConfig.RAPIDAPI_KEY.takeIf { it.isNotBlank() }
                // With no key no request is made and the result is null, which getWatchProviders
                // reports as no providers.
                if (apiKey.isNullOrBlank()) {
                    AppLogger.w(TAG, "RapidAPI key is not configured")
                    return@withContext null
                }
                // The second and third arguments are fixed as "show" and "en" for every call;
                // isMovie does not change the request.
                val response = api.getShowDetails(
                    imdbId,
                    "show",
                    "en",
                    apiKey,
                    RAPIDAPI_HOST
                )

                AppLogger.d(TAG, "API /shows/ response: $response")
                AppLogger.d(TAG, "All streaming option keys: ${response.streamingOptions.keys}")
                AppLogger.d(TAG, "Streaming options for IMDb ID $imdbId in country $countryCode:")
                // This lookup only drives the log lines below and does not filter what is
                // returned.
                val countryOptions = response.streamingOptions[countryCode]
                if (countryOptions.isNullOrEmpty()) {
                    AppLogger.d(TAG, "No streaming options found for countryCode: $countryCode")
                } else {
                    countryOptions.forEach { option ->
                        AppLogger.d(TAG, "  Service: ${option.service.name}")
                        AppLogger.d(TAG, "    Type: ${option.type}")
                        AppLogger.d(TAG, "    Link: ${option.link}")
                        AppLogger.d(TAG, "    Video Link: ${option.videoLink}")
                        AppLogger.d(TAG, "    Quality: ${option.quality}")
                    }
                }

                val seasons = response.seasons
                // isMovie only gates this season and episode logging; seasons with a null episode
                // list are skipped.
                if (!isMovie && seasons != null) {
                    AppLogger.d(TAG, "Found ${seasons.size} seasons")
                    seasons.forEachIndexed { idx, season ->
                        AppLogger.d(TAG, "Season ${idx + 1}: $season")
                        val episodes = season.episodes
                        if (episodes != null) {
                            AppLogger.d(TAG, "  Season ${idx + 1} has ${episodes.size} episodes")
                            episodes.forEachIndexed { epIdx, episode ->
                                AppLogger.d(TAG, "  Episode ${epIdx + 1}: $episode")
                                val epOptions = episode.streamingOptions?.get(countryCode)
                                if (!epOptions.isNullOrEmpty()) {
                                    epOptions.forEach { option ->
                                        AppLogger.d(TAG, "      Link: ${option.link}")
                                        AppLogger.d(TAG, "      Video Link: ${option.videoLink}")
                                    }
                                }
                            }
                        }
                    }
                }
                response
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error fetching show details for IMDb ID $imdbId: ${e.message}", e)
                null
            }
        }

    /**
     * Maps ExternalIds to WatchProviders for the current country; without an IMDb id no request is
     * made.
     */
    suspend fun getWatchProviders(
        isMovie: Boolean,
        externalIds: ExternalIds
    ): WatchProviders? = withContext(AppDispatchers.IO) {
        try {
            AppLogger.d(TAG, "getWatchProviders called with externalIds: $externalIds, isMovie: $isMovie")
            val imdbId = externalIds.imdbId
            if (imdbId.isNullOrEmpty()) {
                AppLogger.d(TAG, "No imdbId found in externalIds, returning null.")
                return@withContext null
            }
            // This call catches its own errors and returns null, so a null here covers a missing
            // key, a failed request or a failed parse alike.
            val response = getShowDetailsByImdbId(imdbId, isMovie)
            if (response != null) {
                buildWatchProviders(response)
            } else {
                AppLogger.d(TAG, "No show details found, returning null.")
                null
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error fetching watch providers: ${e.message}", e)
            null
        }
    }

    /**
     * Splits the country's options by type into three lists, mapping each service name
     * case-insensitively to a fixed id and display priority. For example, a "Netflix" option of
     * type "subscription" gets providerId 8 and displayPriority 1 and lands in flatrate; an
     * unlisted service gets id 0 and priority 100. List order follows the response, not the
     * priority.
     */
    private fun buildWatchProviders(response: ShowDetailsResponse): WatchProviders {
        val flatrateList = mutableListOf<WatchProvider>()
        val rentList = mutableListOf<WatchProvider>()
        val buyList = mutableListOf<WatchProvider>()
        val countryCode = getCountryCode().lowercase()
        // A country missing from streamingOptions gives three empty lists rather than null.
        val options = response.streamingOptions[countryCode]
        options?.forEach { option ->
            val provider = WatchProvider(
                providerId = when (option.service.name.lowercase()) {
                    "netflix" -> 8
                    "prime" -> 9
                    "disney" -> 337
                    "hbo" -> 384
                    "hulu" -> 15
                    "peacock" -> 386
                    "paramount" -> 531
                    "apple" -> 350
                    "mubi" -> 11
                    "showtime" -> 37
                    "starz" -> 43
                    "crunchyroll" -> 283
                    "curiosity" -> 474
                    "discovery" -> 520
                    else -> 0
                },
                displayPriority = when (option.service.name.lowercase()) {
                    "netflix" -> 1
                    "prime" -> 2
                    "disney" -> 3
                    "hbo" -> 4
                    "hulu" -> 5
                    "peacock" -> 6
                    "paramount" -> 7
                    "apple" -> 8
                    "mubi" -> 9
                    "showtime" -> 10
                    "starz" -> 11
                    "crunchyroll" -> 12
                    "curiosity" -> 13
                    "discovery" -> 14
                    else -> 100
                },
                logoPath = option.service.imageSet.darkThemeImage,
                providerName = option.service.name,
                deepLink = option.link
            )
            // Any type other than these three is ignored, so the provider built above is
            // discarded.
            when (option.type.lowercase()) {
                "subscription" -> flatrateList.add(provider)
                "rent" -> rentList.add(provider)
                "buy" -> buyList.add(provider)
            }
        }
        // A null imdbId becomes an empty id, and link is always empty.
        return WatchProviders(
            id = response.imdbId ?: "",
            link = "",
            flatrate = flatrateList,
            rent = rentList,
            buy = buyList
        )
    }

    /**
     * The host sent as a header on each call matches the host of the base URL.
     */
    companion object {
        private const val BASE_URL = "https://streaming-availability.p.rapidapi.com/"
        private const val RAPIDAPI_HOST = "streaming-availability.p.rapidapi.com"
    }
}
