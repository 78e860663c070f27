/*
 * Geocoding search response; when the JSON has no results field, results is null rather than an
 * empty list.
 */
package com.talvinex.hegemonlauncher.api

import com.google.gson.annotations.SerializedName

data class GeocodeResponse(
    @SerializedName(value = "results") val results: List<GeocodeLocation>? = null,
    @SerializedName(value = "generationtime_ms") val generationTimeMs: Double? = null
)
