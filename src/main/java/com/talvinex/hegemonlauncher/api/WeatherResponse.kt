package com.talvinex.hegemonlauncher.api

import serialization.JsonName

// ── Weather ─────────────────────────────────────────────────────────────────

data class WeatherResponse(
    @JsonName(value = "latitude") var latitude: Double = 0.0,
    @JsonName(value = "longitude") var longitude: Double = 0.0,
    @JsonName(value = "timezone") var timezone: String,
    @JsonName(value = "timezone_abbreviation") var timezoneAbbreviation: String,
    @JsonName(value = "elevation") var elevation: Double = 0.0,
    @JsonName(value = "current") var current: CurrentWeather,
    @JsonName(value = "current_units") var currentUnits: CurrentWeatherUnits,
    @JsonName(value = "daily_units") var dailyUnits: DailyWeatherUnits?,
    @JsonName(value = "daily") var daily: DailyWeather?,
    @JsonName(value = "generationtime_ms") var generationTimeMs: Double = 0.0
)
