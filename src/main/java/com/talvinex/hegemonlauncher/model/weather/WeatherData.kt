package com.talvinex.hegemonlauncher.model.weather

data class WeatherData(
    val locationId: String,
    val temperature: Double,
    val weatherCode: Int,
    val windSpeed: Double,
    val windDirection: Int?,
    val pressure: Double?,
    val humidity: Int?,
    val apparentTemperature: Double?,      // Feels like
    val dewPoint: Double?,                 // Dew point
    val uvIndex: Double?,                  // UV Index
    val precipitationProbability: Int?,    // Precipitation probability %
    val timestamp: Long,
    val sunrise: Long?,                    // Unix timestamp
    val sunset: Long?,                     // Unix timestamp
    val timezone: String?
) {
    // Check if data is fresh (less than 1 hour old)
    val isFresh: Boolean
        get() = System.currentTimeMillis() - timestamp < 60 * 60 * 1000

    // Check if it's currently night time
    val isNight: Boolean
        get() {
            // Without both sunrise and sunset, night is never reported.
            if (sunrise == null || sunset == null) return false
            // sunrise and sunset are in seconds, so milliseconds are divided by 1000 before
            // comparing.
            val now = System.currentTimeMillis() / 1000
            return now < sunrise || now > sunset
        }
}
