/*
 * Unit labels for the daily forecast variables, one per numeric list in DailyWeather; the time,
 * sunrise, sunset and weather-code lists have no unit entry here. The fields are private vals that
 * no Kotlin code writes. Gson fills them by reflection, and only toString, equals and hashCode
 * read them.
 */
package com.talvinex.hegemonlauncher.api

import com.google.gson.annotations.SerializedName

class DailyWeatherUnits {
    @SerializedName("temperature_2m_max")
    private val temperatureMax: String? = null

    @SerializedName("temperature_2m_min")
    private val temperatureMin: String? = null

    @SerializedName("wind_speed_10m_max")
    private val windSpeedMax: String? = null

    @SerializedName("precipitation_sum")
    private val precipitationSum: String? = null

    @SerializedName("precipitation_probability_max")
    private val precipitationProbabilityMax: String? = null

    @SerializedName("uv_index_max")
    private val uvIndexMax: String? = null

    override fun toString(): String = "DailyWeatherUnits(temperatureMax=$temperatureMax, temperatureMin=$temperatureMin, windSpeedMax=$windSpeedMax, precipitationSum=$precipitationSum, precipitationProbabilityMax=$precipitationProbabilityMax, uvIndexMax=$uvIndexMax)"

    /**
     * All six labels are compared, so unit objects parsed from responses with identical unit
     * strings are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DailyWeatherUnits) return false
        if (temperatureMax != other.temperatureMax) return false
        if (temperatureMin != other.temperatureMin) return false
        if (windSpeedMax != other.windSpeedMax) return false
        if (precipitationSum != other.precipitationSum) return false
        if (precipitationProbabilityMax != other.precipitationProbabilityMax) return false
        if (uvIndexMax != other.uvIndexMax) return false
        return true
    }

    /**
     * When every label is null, each step computes 31 * 0 + 0, so the hash is 0, the same as for a
     * newly constructed instance.
     */
    override fun hashCode(): Int {
        var result = temperatureMax?.hashCode() ?: 0
        result = 31 * result + (temperatureMin?.hashCode() ?: 0)
        result = 31 * result + (windSpeedMax?.hashCode() ?: 0)
        result = 31 * result + (precipitationSum?.hashCode() ?: 0)
        result = 31 * result + (precipitationProbabilityMax?.hashCode() ?: 0)
        result = 31 * result + (uvIndexMax?.hashCode() ?: 0)
        return result
    }
}
