/*
 * Unit labels that the weather JSON gives for current temperature, wind speed and pressure. All
 * three are private and can be read only through toString and equality.
 */
package com.talvinex.hegemonlauncher.api

import com.google.gson.annotations.SerializedName

class CurrentWeatherUnits {
    /**
     * The JSON keys match those in CurrentWeather, so each label lines up with the field for its
     * value. A unit missing from the response stays null.
     */
    @SerializedName("temperature_2m")
    private var temperature: String? = null

    @SerializedName("wind_speed_10m")
    private var windSpeed: String? = null

    @SerializedName("pressure_msl")
    private var pressureMsl: String? = null

    override fun toString(): String = "CurrentWeatherUnits(temperature=$temperature, windSpeed=$windSpeed, pressureMsl=$pressureMsl)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CurrentWeatherUnits) return false
        if (temperature != other.temperature) return false
        if (windSpeed != other.windSpeed) return false
        if (pressureMsl != other.pressureMsl) return false
        return true
    }

    override fun hashCode(): Int {
        var result = temperature?.hashCode() ?: 0
        result = 31 * result + (windSpeed?.hashCode() ?: 0)
        result = 31 * result + (pressureMsl?.hashCode() ?: 0)
        return result
    }
}
