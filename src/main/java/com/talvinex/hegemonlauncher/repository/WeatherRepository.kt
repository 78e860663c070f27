package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.database.WeatherDao
import com.talvinex.hegemonlauncher.model.weather.Location
import com.talvinex.hegemonlauncher.model.weather.SpeedUnit
import com.talvinex.hegemonlauncher.model.weather.TemperatureUnit
import com.talvinex.hegemonlauncher.model.weather.WeatherData
import com.talvinex.hegemonlauncher.api.WeatherResponse
import com.talvinex.hegemonlauncher.service.WeatherService
import com.talvinex.hegemonlauncher.util.AppLogger
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Repository for weather data.
 *
 * Fetches weather from [WeatherService] and caches the result locally through [WeatherDao].
 */
class WeatherRepository(private val weatherDao: WeatherDao) {

    companion object {
        /**
         * 60 * 60 * 1000 = 3,600,000 ms.
         */
        private const val CACHE_DURATION_MS = 60 * 60 * 1000L // 1-hour cache TTL
    }

    /**
     * Fetches current weather and stores it in the local cache.
     * Returns null if the request fails (network error, bad response, etc.).
     */
    suspend fun fetchAndCacheWeather(
        location: Location,
        temperatureUnit: TemperatureUnit,
        speedUnit: SpeedUnit,
    ): WeatherData? {
        // Any exception here, including a failed upsert, yields null, so a response that was
        // fetched but not stored is never returned.
        return try {
            val response = WeatherService.getCurrentWeather(
                latitude = location.latitude,
                longitude = location.longitude,
                temperatureUnit = temperatureUnit.apiValue,
                windSpeedUnit = speedUnit.apiValue,
                timezone = location.timezone ?: "auto",
                forecastDays = 1,
            ) ?: return null

            val weatherData = buildWeatherData(response, location.id)
            // The cache is written before returning, so it holds the same object the caller
            // receives.
            weatherDao.upsert(weatherData)
            weatherData
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Fetches a 7-day daily forecast.
     * Returns an empty list when there is no response or no daily data — does NOT touch the main weather cache.
     * Result is not cached.
     */
    suspend fun fetchSevenDayForecast(
        location: Location,
        temperatureUnit: TemperatureUnit,
        speedUnit: SpeedUnit,
    ): List<DailyForecast> {
        // There is no try/catch here, so exceptions from the service reach the caller instead of
        // becoming an empty list.
        val response = WeatherService.getCurrentWeather(
            latitude = location.latitude,
            longitude = location.longitude,
            temperatureUnit = temperatureUnit.apiValue,
            windSpeedUnit = speedUnit.apiValue,
            timezone = location.timezone ?: "auto",
            forecastDays = 8, // today + 7 days ahead
        ) ?: return emptyList()

        val d = response.daily ?: return emptyList()
        // The row count follows the time array; shorter parallel arrays give null fields for the
        // missing indices instead of throwing.
        val days = d.time ?: return emptyList()
        return days.indices.map { i ->
            DailyForecast(
                date = days.getOrNull(i) ?: "",
                weatherCode = d.weatherCode?.getOrNull(i),
                minTemperature = d.temperatureMin?.getOrNull(i),
                maxTemperature = d.temperatureMax?.getOrNull(i),
                maxWindSpeed = d.windSpeedMax?.getOrNull(i),
                precipitationSum = d.precipitationSum?.getOrNull(i),
                sunrise = parseToEpochSecond(d.sunrise?.getOrNull(i), response.timezone),
                sunset = parseToEpochSecond(d.sunset?.getOrNull(i), response.timezone),
            )
        }
    }

    /**
     * Fetches fresh weather from the API and caches it; if the fetch fails,
     * falls back to the cached weather when that is still fresh.
     */
    suspend fun getWeather(
        location: Location,
        temperatureUnit: TemperatureUnit,
        speedUnit: SpeedUnit,
    ): WeatherData? {
        val fetched = fetchAndCacheWeather(location, temperatureUnit, speedUnit)
        if (fetched != null) return fetched

        // When the fetch fails and the cached entry is stale or absent, the caller gets null,
        // never stale data.
        return getCachedWeather(location.id)
    }

    /**
     * Returns the cached weather for the location only if it is still fresh.
     * Returns null if no cache or if stale.
     */
    suspend fun getCachedWeather(locationId: String): WeatherData? {
        val cached = weatherDao.getByLocationId(locationId) ?: return null
        return if (cached.isFresh) cached else null
    }

    /**
     * Transforms a raw [WeatherResponse] into a [WeatherData] entity for caching.
     *
     * Daily arrays are nullable in the API contract — the `.firstOrNull()` calls
     * handle that gracefully, returning null fields rather than crashing.
     */
    private fun buildWeatherData(
        response: WeatherResponse,
        locationId: String,
    ): WeatherData {
        val daily = response.daily

        // Parse daily sunrise/sunset using the timezone string from the API response
        // (UTC when the response has none).
        val sunriseRaw = daily?.sunrise?.firstOrNull()
        val sunsetRaw = daily?.sunset?.firstOrNull()
        AppLogger.d("WeatherRepository", "Raw sunrise=$sunriseRaw sunset=$sunsetRaw")
        val sunriseEpoch = parseToEpochSecond(sunriseRaw, response.timezone)
        val sunsetEpoch = parseToEpochSecond(sunsetRaw, response.timezone)
        val precipProbabilityMax = daily?.precipitationProbabilityMax?.firstOrNull()
        val uvIndexMax = daily?.uvIndexMax?.firstOrNull()

        // The timestamp is set when the data is built, and deleteStaleWeather compares against it.
        return WeatherData(
            locationId = locationId,
            temperature = response.current.temperature,
            humidity = response.current.humidity,
            apparentTemperature = response.current.apparentTemperature,
            dewPoint = response.current.dewPoint,
            precipitationProbability = precipProbabilityMax,
            pressure = response.current.pressureMsl,
            weatherCode = response.current.weatherCode,
            uvIndex = response.current.uvIndex,
            windSpeed = response.current.windSpeed,
            windDirection = response.current.windDirection,
            timestamp = System.currentTimeMillis(),
            sunrise = sunriseEpoch,
            sunset = sunsetEpoch,
            timezone = response.timezone,
        )
    }

    /**
     * Parses a sunrise/sunset ISO string to Unix epoch seconds.
     *
     * Uses the provided [apiTimezone] (e.g. "America/New_York") for local-naive strings,
     * or UTC when it is missing or invalid.
     * The [apiTimezone] parameter comes from the timezone of the API response — the
     * caller does not need to know the device's timezone.
     */
    private fun parseToEpochSecond(isoString: String?, apiTimezone: String?): Long? {
        if (isoString == null) {
            AppLogger.d("WeatherRepository", "No sunrise/sunset value to parse")
            return null
        }
        AppLogger.d("WeatherRepository", "Parsing sunrise/sunset: raw=$isoString apiTz=$apiTimezone")
        return try {
            // An empty timezone string is treated like a missing one and falls back to UTC.
            val timezone = if (!apiTimezone.isNullOrEmpty()) {
                try {
                    ZoneId.of(apiTimezone)
                } catch (e: Exception) {
                    AppLogger.w("WeatherRepository", "Invalid timezone $apiTimezone, using UTC")
                    ZoneId.of("UTC")
                }
            } else {
                ZoneId.of("UTC")
            }

            AppLogger.d("WeatherRepository", "Resolved zoneId=${timezone}")

            // Try parsing as ZonedDateTime first (handles explicit zone info like Z or -05:00)
            try {
                // This only succeeds when the string carries an offset or zone, because a
                // zone-less string cannot form a ZonedDateTime. The resolved zone is then ignored.
                val zoned = ZonedDateTime.parse(isoString, DateTimeFormatter.ISO_DATE_TIME)
                zoned.toEpochSecond()
            } catch (e: Exception) {
                AppLogger.d("WeatherRepository", "Not a zoned date-time, trying local date-time: $isoString")
                // Fallback: if String is local date time without zone info, parse as LocalDateTime and apply the timezone
                try {
                    // A local time that falls in a daylight-saving gap is shifted forward by
                    // java.time, and an ambiguous time in an overlap takes the earlier offset.
                    LocalDateTime.parse(isoString, DateTimeFormatter.ISO_LOCAL_DATE_TIME).atZone(timezone).toEpochSecond()
                } catch (ex: Exception) {
                    AppLogger.d("WeatherRepository", "Not a local date-time, trying date only: $isoString")
                    // Another fallback: maybe it's a date only. If only a date is provided, handle midnight parse.
                    val date = LocalDate.parse(isoString, DateTimeFormatter.ISO_DATE)
                    // A date-only value maps to midnight at the start of that day in the resolved
                    // zone.
                    date.atStartOfDay(timezone).toEpochSecond()
                }
            }
        } catch (e: Exception) {
            AppLogger.w("WeatherRepository", "Failed to parse sunrise/sunset: raw=$isoString error=${e.message}")
            null
        }
    }

    /**
     * Deletes all cached weather data older than the 1-hour cache TTL.
     */
    suspend fun deleteStaleWeather() {
        // For example, with now = 10,000,000 ms the cutoff is 6,400,000 ms, and entries
        // timestamped before it are removed.
        val cutoff = System.currentTimeMillis() - CACHE_DURATION_MS
        weatherDao.deleteOlderThan(cutoff)
    }

    /**
     * Deletes the cached weather data for a location.
     */
    suspend fun deleteWeather(locationId: String) {
        weatherDao.deleteByLocationId(locationId)
    }
}
