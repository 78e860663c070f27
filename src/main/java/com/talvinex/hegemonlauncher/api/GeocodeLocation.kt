package com.talvinex.hegemonlauncher.api

import com.google.gson.annotations.SerializedName

// ── Geocoding ───────────────────────────────────────────────────────────────

data class GeocodeLocation(
    @SerializedName(value = "id") val id: Long,
    @SerializedName(value = "name") val name: String,
    @SerializedName(value = "latitude") val latitude: Double,
    @SerializedName(value = "longitude") val longitude: Double,
    @SerializedName(value = "country") val country: String,
    @SerializedName(value = "country_code") val countryCode: String?,
    @SerializedName(value = "timezone") val timezone: String? = null,
    @SerializedName(value = "admin1") val admin1: String?,
    @SerializedName(value = "elevation") val elevation: Double? = null
)
