/*
 * Carries one day's forecast values, where every field except the date string is nullable.
 */
package com.talvinex.hegemonlauncher.repository

data class DailyForecast(
    val date: String,
    val weatherCode: Int?,
    val minTemperature: Double?,
    val maxTemperature: Double?,
    val maxWindSpeed: Double?,
    val precipitationSum: Double?,
    val sunrise: Long?,
    val sunset: Long?,
)
