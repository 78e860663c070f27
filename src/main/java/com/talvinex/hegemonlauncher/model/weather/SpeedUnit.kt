package com.talvinex.hegemonlauncher.model.weather

/**
 * apiValue is the Open-Meteo wind_speed_unit parameter; symbol is shown after a reading.
 */
enum class SpeedUnit(val apiValue: String, val symbol: String) {
    KMH("kmh", "km/h"),
    MPH("mph", "mph")
}
