/*
 * Holds one speed test server's coordinates, URL and location labels.
 */
package com.talvinex.hegemonlauncher.data.models

/**
 * Data class equality compares all five fields.
 */
data class SpeedTestServer(
    val latitude: Double,
    val longitude: Double,
    val url: String,
    val location: String,
    val countryCode: String
)
