/*
 * Daily forecast data from the weather JSON, with one list per variable rather than one object per
 * day. Nothing here checks that the lists have the same length, so a caller that indexes one list
 * by a position taken from another must check the bounds. A list is null when its key is missing.
 */
package com.talvinex.hegemonlauncher.api

import com.google.gson.annotations.SerializedName

class DailyWeather {
    @SerializedName("time")
    var time: List<String?>? = null
        private set

    /**
     * Sunrise and sunset stay as raw strings; nothing here parses them.
     */
    @SerializedName("sunrise")
    var sunrise: List<String?>? = null
        private set

    @SerializedName("sunset")
    var sunset: List<String?>? = null
        private set

    /**
     * Nullable element types let the Kotlin type hold a JSON null inside an array, which Gson
     * keeps as a null element.
     */
    @SerializedName("weather_code")
    var weatherCode: List<Int?>? = null
        private set

    @SerializedName("temperature_2m_max")
    var temperatureMax: List<Double?>? = null
        private set

    @SerializedName("temperature_2m_min")
    var temperatureMin: List<Double?>? = null
        private set

    @SerializedName("wind_speed_10m_max")
    var windSpeedMax: List<Double?>? = null
        private set

    @SerializedName("precipitation_sum")
    var precipitationSum: List<Double?>? = null
        private set

    /**
     * This list is Int, unlike the Double sums next to it, so a fractional JSON value here makes
     * the parse fail.
     */
    @SerializedName("precipitation_probability_max")
    var precipitationProbabilityMax: List<Int?>? = null
        private set

    @SerializedName("uv_index_max")
    var uvIndexMax: List<Double?>? = null
        private set

    override fun toString(): String = "DailyWeather(time=$time, sunrise=$sunrise, sunset=$sunset, weatherCode=$weatherCode, temperatureMax=$temperatureMax, temperatureMin=$temperatureMin, windSpeedMax=$windSpeedMax, precipitationSum=$precipitationSum, precipitationProbabilityMax=$precipitationProbabilityMax, uvIndexMax=$uvIndexMax)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DailyWeather) return false
        // List equality goes element by element. Two instances are equal only when every list has
        // the same length and contents, and a null list equals only another null.
        if (time != other.time) return false
        if (sunrise != other.sunrise) return false
        if (sunset != other.sunset) return false
        if (weatherCode != other.weatherCode) return false
        if (temperatureMax != other.temperatureMax) return false
        if (temperatureMin != other.temperatureMin) return false
        if (windSpeedMax != other.windSpeedMax) return false
        if (precipitationSum != other.precipitationSum) return false
        if (precipitationProbabilityMax != other.precipitationProbabilityMax) return false
        if (uvIndexMax != other.uvIndexMax) return false
        return true
    }

    override fun hashCode(): Int {
        // A null list adds 0. Lists hash by content, so equal instances get equal hashes.
        var result = time?.hashCode() ?: 0
        result = 31 * result + (sunrise?.hashCode() ?: 0)
        result = 31 * result + (sunset?.hashCode() ?: 0)
        result = 31 * result + (weatherCode?.hashCode() ?: 0)
        result = 31 * result + (temperatureMax?.hashCode() ?: 0)
        result = 31 * result + (temperatureMin?.hashCode() ?: 0)
        result = 31 * result + (windSpeedMax?.hashCode() ?: 0)
        result = 31 * result + (precipitationSum?.hashCode() ?: 0)
        result = 31 * result + (precipitationProbabilityMax?.hashCode() ?: 0)
        result = 31 * result + (uvIndexMax?.hashCode() ?: 0)
        return result
    }
}
