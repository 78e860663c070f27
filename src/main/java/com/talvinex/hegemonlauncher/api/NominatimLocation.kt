package com.talvinex.hegemonlauncher.api

import serialization.JsonName

/**
 * lat and lon arrive as strings and need parsing to numbers; placeId becomes 0 when absent;
 * "class" maps to classification because class is a Kotlin keyword.
 */
data class NominatimLocation(
    @JsonName(value = "place_id") var placeId: Long = 0,
    @JsonName(value = "osm_type") var osmType: String? = null,
    @JsonName(value = "osm_id") var osmId: Long? = null,
    @JsonName(value = "lat") var latitude: String,
    @JsonName(value = "lon") var longitude: String,
    @JsonName(value = "display_name") var displayName: String,
    @JsonName(value = "name") var name: String? = null,
    @JsonName(value = "type") var type: String? = null,
    @JsonName(value = "class") var classification: String? = null,
    @JsonName(value = "importance") var importance: Double? = null,
    @JsonName(value = "address") var address: NominatimAddress? = null
)
