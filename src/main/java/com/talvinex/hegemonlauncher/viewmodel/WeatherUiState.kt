/*
 * Models the weather screen as exactly one of four states, so a when over it can be exhaustive.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.weather.Location
import com.talvinex.hegemonlauncher.model.weather.SpeedUnit
import com.talvinex.hegemonlauncher.model.weather.TemperatureUnit
import com.talvinex.hegemonlauncher.model.weather.WeatherData

sealed class WeatherUiState {
    object Loading : WeatherUiState()
    /**
     * Only this state holds weather data, kept together with the units it is shown in.
     */
    data class Success(
        val location: Location,
        val weather: WeatherData,
        val temperatureUnit: TemperatureUnit,
        val speedUnit: SpeedUnit
    ) : WeatherUiState()
    data class Error(val message: String) : WeatherUiState()
    object NoLocationSelected : WeatherUiState()
}
