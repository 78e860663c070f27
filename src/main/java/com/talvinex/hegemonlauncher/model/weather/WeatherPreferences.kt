/*
 * Holds weather display and refresh settings; by default no location is selected, wind speed
 * shows, humidity is hidden, and auto-refresh runs every 30 minutes.
 */
package com.talvinex.hegemonlauncher.model.weather

data class WeatherPreferences(
    val temperatureUnit: TemperatureUnit = TemperatureUnit.CELSIUS,
    val speedUnit: SpeedUnit = SpeedUnit.KMH,
    val selectedLocationId: Long? = null,
    val showWindSpeed: Boolean = true,
    val showHumidity: Boolean = false,
    val autoRefreshEnabled: Boolean = true,
    val refreshIntervalMinutes: Int = 30
)
