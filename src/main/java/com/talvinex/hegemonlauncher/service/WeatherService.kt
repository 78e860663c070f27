/*
 * Fetches weather forecasts and geocodes place names through two Retrofit clients that are built
 * once, when this object is first used. Forecast calls go through a client that only logs, while
 * geocoding calls use a separate client that also sets the user agent. Geocoding is throttled by a
 * mutex and a shared timestamp, so that successive searches start at least one second apart. Both
 * public methods run on the IO dispatcher and turn any exception into null or an empty list
 * instead of throwing.
 */
package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.api.GeocodeLocation
import com.talvinex.hegemonlauncher.api.NominatimGeocodeService
import com.talvinex.hegemonlauncher.api.NominatimLocation
import com.talvinex.hegemonlauncher.api.OpenMeteoWeatherService
import com.talvinex.hegemonlauncher.api.WeatherResponse
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLoggerHttp
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Weather service for fetching meteorological data and geocoding locations.
 *
 * Features:
 * - Weather data fetching from Open-Meteo API
 * - Location geocoding using Nominatim (OpenStreetMap)
 */
object WeatherService {

    private const val WEATHER_BASE_URL = "https://api.open-meteo.com/"
    private const val NOMINATIM_BASE_URL = "https://nominatim.openstreetmap.org/"
    private const val NOMINATIM_MIN_DELAY_MS = 1000L
    /**
     * Starts at 0, so the first search never waits. It is read and written only while
     * nominatimRequestMutex is held.
     */
    private var lastNominatimRequestTime = 0L

    private val nominatimRequestMutex = Mutex()

    private val loggingInterceptor: Interceptor = AppLoggerHttp.createInterceptor()

    private val userAgentInterceptor: Interceptor = UserAgentInterceptor()

    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * Interceptors run in the order they are added, so the user-agent interceptor changes the
     * request before the logger records it.
     */
    private val nominatimClient = OkHttpClient.Builder()
        .addInterceptor(userAgentInterceptor)
        .addInterceptor(loggingInterceptor)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()

    private val nominatimRetrofit: Retrofit =
        Retrofit.Builder()
            .baseUrl(NOMINATIM_BASE_URL)
            .client(nominatimClient)
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .build()

    private val weatherRetrofit: Retrofit =
        Retrofit.Builder()
            .baseUrl(WEATHER_BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .build()

    private val nominatimApi =
        nominatimRetrofit.create(NominatimGeocodeService::class.java)

    private val weatherApi =
        weatherRetrofit.create(OpenMeteoWeatherService::class.java)

    /**
     * Fetches current weather data for the given coordinates.
     *
     * @param latitude Latitude of the location
     * @param longitude Longitude of the location
     * @param temperatureUnit Temperature unit
     * @param windSpeedUnit Wind speed unit
     * @param timezone Timezone identifier
     * @param forecastDays Number of forecast days
     * @return WeatherResponse or null if request fails
     */
    suspend fun getCurrentWeather(
        latitude: Double,
        longitude: Double,
        temperatureUnit: String,
        windSpeedUnit: String,
        timezone: String,
        forecastDays: Int
    ): WeatherResponse? = withContext(AppDispatchers.IO) {
        // Any network, HTTP or parsing exception gives null, so callers cannot tell a failure from
        // one another or from a missing response.
        try {
            // The current and daily variable lists are fixed here, and only the units, timezone
            // and number of days vary per call.
            weatherApi.getForecast(
                latitude = latitude,
                longitude = longitude,
                current = "temperature_2m,relative_humidity_2m,weather_code,wind_speed_10m,wind_direction_10m,pressure_msl,apparent_temperature,dew_point_2m,uv_index",
                daily = "sunrise,sunset,weather_code,temperature_2m_max,temperature_2m_min,wind_speed_10m_max,precipitation_sum,precipitation_probability_max,uv_index_max",
                temperatureUnit = temperatureUnit,
                windSpeedUnit = windSpeedUnit,
                timezone = timezone,
                forecastDays = forecastDays
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Searches for locations using forward geocoding via Nominatim (OpenStreetMap).
     *
     * Requests are spaced at least [NOMINATIM_MIN_DELAY_MS] milliseconds apart.
     *
     * @param query Location name to search for
     * @return List of matching locations (may be empty if search fails)
     */
    suspend fun searchLocations(query: String): List<GeocodeLocation> = withContext(AppDispatchers.IO) {
        try {
            // The lock covers only the wait and the timestamp update, not the request itself.
            // Concurrent callers therefore queue on the mutex, and the spacing is between request
            // starts, not between a response and the next request.
            nominatimRequestMutex.withLock {
            val timeSinceLastRequest = System.currentTimeMillis() - lastNominatimRequestTime
            if (timeSinceLastRequest < NOMINATIM_MIN_DELAY_MS) {
                // If the last request started 300 ms ago, this waits the remaining 700 ms.
                kotlinx.coroutines.delay(NOMINATIM_MIN_DELAY_MS - timeSinceLastRequest)
            }
            
            // The timestamp is taken after any wait, so the next caller measures from this
            // request's actual start.
            lastNominatimRequestTime = System.currentTimeMillis()
            }
            
            // Asks for at most 25 matches in JSON, with place names in English.
            val results = nominatimApi.search(
                query = query,
                format = "json",
                limit = 25,
                timeoutSec = 1,
                acceptLanguage = "en"
            )
            
            val locations = mutableListOf<GeocodeLocation>()
            // Entries that fail to convert are dropped one by one instead of failing the whole
            // search.
            for (result in results) {
                val location = toGeocodeLocation(result)
                if (location != null) {
                    locations.add(location)
                }
            }
            locations
        } catch (e: Exception) {
            // A failure looks the same as a search with no matches.
            emptyList()
        }
    }

    /**
     * Converts a NominatimLocation to GeocodeLocation format.
     */
    private fun toGeocodeLocation(location: NominatimLocation): GeocodeLocation? {
        // Any exception while building the location, for example from the coordinate conversions,
        // makes this return null, and searchLocations then skips the entry.
        return try {
            val address = location.address
            // Uses the first non-null value from the place name, city, town, village, hamlet and
            // municipality, and falls back to "Unknown" when all are missing.
            val name = location.name
                ?: address?.city
                ?: address?.town
                ?: address?.village
                ?: address?.hamlet
                ?: address?.municipality
                ?: "Unknown"
            
            GeocodeLocation(
                id = location.placeId,
                name = name,
                latitude = location.latitude.toDouble(),
                longitude = location.longitude.toDouble(),
                country = address?.country ?: "Unknown",
                countryCode = address?.countryCode?.uppercase(),
                admin1 = address?.state
            )
        } catch (e: Exception) {
            null
        }
    }
}
