/*
 * Holds a resolved geographic position with its city and country names.
 */
package com.talvinex.hegemonlauncher.util

data class UserLocation(
    val latitude: Double,
    val longitude: Double,
    val city: String,
    val country: String,
    val countryCode: String,
)
