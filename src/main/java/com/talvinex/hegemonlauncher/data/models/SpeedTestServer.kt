package com.talvinex.hegemonlauncher.data.models

/**
 * Coordinates are plain doubles, and no range check is made here.
 */
data class SpeedTestServer(
    val url: String,
    val location: String,
    val latitude: Double,
    val longitude: Double,
    val countryCode: String
)
