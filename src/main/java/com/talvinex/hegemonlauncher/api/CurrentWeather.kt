/*
 * Current-conditions object parsed from a weather API's JSON, filled by Gson through private
 * setters. The non-null numbers default to 0 or 0.0 when a key is missing, so a missing
 * temperature reads the same as a real 0.0. The four nullable Doubles stay null instead.
 */
package com.talvinex.hegemonlauncher.api

import com.google.gson.annotations.SerializedName

class CurrentWeather {
    @SerializedName("temperature_2m")
    var temperature: Double = 0.0
        private set

    @SerializedName("relative_humidity_2m")
    var humidity: Int = 0
        private set

    @SerializedName("weather_code")
    var weatherCode: Int = 0
        private set

    @SerializedName("wind_speed_10m")
    var windSpeed: Double = 0.0
        private set

    /**
     * humidity and windDirection are Int, so a fractional JSON number for either one makes the
     * parse fail.
     */
    @SerializedName("wind_direction_10m")
    var windDirection: Int = 0
        private set

    /**
     * The time is kept as the raw JSON string and is visible only through toString and equality.
     */
    @SerializedName("time")
    private var time: String? = null

    /**
     * Unlike the fields above, this is nullable, so callers can tell a value that was not sent
     * from a zero.
     */
    @SerializedName("pressure_msl")
    var pressureMsl: Double? = null
        private set

    @SerializedName("apparent_temperature")
    var apparentTemperature: Double? = null
        private set

    @SerializedName("dew_point_2m")
    var dewPoint: Double? = null
        private set

    @SerializedName("uv_index")
    var uvIndex: Double? = null
        private set

    override fun toString(): String = "CurrentWeather(time=$time, temperature=$temperature, humidity=$humidity, weatherCode=$weatherCode, windSpeed=$windSpeed, windDirection=$windDirection, pressureMsl=$pressureMsl, apparentTemperature=$apparentTemperature, dewPoint=$dewPoint, uvIndex=$uvIndex)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CurrentWeather) return false
        if (time != other.time) return false
        // compareTo on the non-null Doubles makes NaN equal NaN and keeps 0.0 and -0.0 apart, in
        // line with hashCode. The nullable Doubles below compare with boxed equals, which behaves
        // the same way.
        if (temperature.compareTo(other.temperature) != 0) return false
        if (humidity != other.humidity) return false
        if (weatherCode != other.weatherCode) return false
        if (windSpeed.compareTo(other.windSpeed) != 0) return false
        if (windDirection != other.windDirection) return false
        if (pressureMsl != other.pressureMsl) return false
        if (apparentTemperature != other.apparentTemperature) return false
        if (dewPoint != other.dewPoint) return false
        if (uvIndex != other.uvIndex) return false
        return true
    }

    override fun hashCode(): Int {
        // Fields are combined in the same order as in equals with multiplier 31, and each null
        // field adds 0.
        var result = time?.hashCode() ?: 0
        result = 31 * result + temperature.hashCode()
        result = 31 * result + humidity.hashCode()
        result = 31 * result + weatherCode.hashCode()
        result = 31 * result + windSpeed.hashCode()
        result = 31 * result + windDirection.hashCode()
        result = 31 * result + (pressureMsl?.hashCode() ?: 0)
        result = 31 * result + (apparentTemperature?.hashCode() ?: 0)
        result = 31 * result + (dewPoint?.hashCode() ?: 0)
        result = 31 * result + (uvIndex?.hashCode() ?: 0)
        return result
    }
}
