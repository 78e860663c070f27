package com.talvinex.hegemonlauncher.api

import com.google.gson.annotations.SerializedName

// ── Weather ─────────────────────────────────────────────────────────────────

data class WeatherResponse(
    @SerializedName(value = "latitude") var latitude: Double = 0.0,
    @SerializedName(value = "longitude") var longitude: Double = 0.0,
    @SerializedName(value = "timezone") var timezone: String,
    @SerializedName(value = "timezone_abbreviation") var timezoneAbbreviation: String,
    @SerializedName(value = "elevation") var elevation: Double = 0.0,
    @SerializedName(value = "current") var current: CurrentWeather,
    @SerializedName(value = "current_units") var currentUnits: CurrentWeatherUnits,
    @SerializedName(value = "daily_units") var dailyUnits: DailyWeatherUnits?,
    @SerializedName(value = "daily") var daily: DailyWeather?,
    @SerializedName(value = "generationtime_ms") var generationTimeMs: Double = 0.0
)
