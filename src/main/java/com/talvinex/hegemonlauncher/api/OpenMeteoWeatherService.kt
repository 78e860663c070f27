/*
 * Retrofit interface for one GET forecast call. Each argument goes out as the query parameter
 * named in its annotation; the current and daily strings pass through unchanged, so the caller
 * picks the variables.
 */
package com.talvinex.hegemonlauncher.api

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Open-Meteo forecast API (https://api.open-meteo.com/).
 */
interface OpenMeteoWeatherService {
    @GET("v1/forecast")
    suspend fun getForecast(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("current") current: String,
        @Query("daily") daily: String,
        @Query("temperature_unit") temperatureUnit: String,
        @Query("wind_speed_unit") windSpeedUnit: String,
        @Query("timezone") timezone: String,
        @Query("forecast_days") forecastDays: Int
    ): WeatherResponse
}
