package com.talvinex.hegemonlauncher.model.weather

/**
 * apiValue is the Open-Meteo temperature_unit parameter; symbol is shown after a reading.
 */
enum class TemperatureUnit(val apiValue: String, val symbol: String) {
    CELSIUS("celsius", "°C"),
    FAHRENHEIT("fahrenheit", "°F")
}
