package com.talvinex.hegemonlauncher.api

import serialization.JsonName

// ── Geocoding ───────────────────────────────────────────────────────────────

data class GeocodeLocation(
    @JsonName(value = "id") val id: Long,
    @JsonName(value = "name") val name: String,
    @JsonName(value = "latitude") val latitude: Double,
    @JsonName(value = "longitude") val longitude: Double,
    @JsonName(value = "country") val country: String,
    @JsonName(value = "country_code") val countryCode: String?,
    @JsonName(value = "timezone") val timezone: String? = null,
    @JsonName(value = "admin1") val admin1: String?,
    @JsonName(value = "elevation") val elevation: Double? = null
)
