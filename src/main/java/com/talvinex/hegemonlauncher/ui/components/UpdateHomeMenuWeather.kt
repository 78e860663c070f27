/*
 * Turns the current weather into a short whole-degree temperature with a unit sign for the home
 * menu, and caches it on success.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.model.weather.TemperatureUnit
import com.talvinex.hegemonlauncher.viewmodel.WeatherUiState

private fun updateHomeMenuWeather(
    weatherShowOnHomescreen: State<Boolean>,
    homeMenuWeather: MutableState<String>,
    weatherUiState: State<WeatherUiState>,
    temperatureUnit: State<TemperatureUnit>
) {
    if (!weatherShowOnHomescreen.value) {
        homeMenuWeather.value = ""
        return
    }
    // Loading keeps the last text, and any other non-success state blanks it, while the cache
    // keeps its last value.
    when (val state = weatherUiState.value) {
        is WeatherUiState.Success -> {
            // toInt truncates toward zero, so 21.7 shows as 21°C and -3.9 as -3°C.
            val temp = state.weather.temperature.toInt()
            val symbol = if (temperatureUnit.value == TemperatureUnit.FAHRENHEIT) "°F" else "°C"
            homeMenuWeather.value = "$temp$symbol"
            MenuInfoCache.weather = homeMenuWeather.value
        }
        is WeatherUiState.Loading -> { /* keep existing */ }
        else -> homeMenuWeather.value = ""
    }
}
