/*
 * One place result from a geocoding search, mapped by Gson, with an optional nested address
 * breakdown.
 */
package com.talvinex.hegemonlauncher.api

import com.google.gson.annotations.SerializedName

/**
 * Latitude and longitude arrive as strings and must be parsed before numeric use; placeId is 0 and
 * other optional fields null when absent, and classification holds the JSON key class.
 */
data class NominatimLocation(
    @SerializedName(value = "place_id") var placeId: Long = 0,
    @SerializedName(value = "osm_type") var osmType: String? = null,
    @SerializedName(value = "osm_id") var osmId: Long? = null,
    @SerializedName(value = "lat") var latitude: String,
    @SerializedName(value = "lon") var longitude: String,
    @SerializedName(value = "display_name") var displayName: String,
    @SerializedName(value = "name") var name: String? = null,
    @SerializedName(value = "type") var type: String? = null,
    @SerializedName(value = "class") var classification: String? = null,
    @SerializedName(value = "importance") var importance: Double? = null,
    @SerializedName(value = "address") var address: NominatimAddress? = null
)
