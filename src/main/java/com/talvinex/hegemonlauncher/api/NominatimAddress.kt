package com.talvinex.hegemonlauncher.api

import serialization.JsonName

/**
 * Every field is optional; a place name may be in city, town, village, hamlet or municipality, so
 * check each.
 */
data class NominatimAddress(
    @JsonName(value = "city") val city: String? = null,
    @JsonName(value = "town") val town: String? = null,
    @JsonName(value = "village") val village: String? = null,
    @JsonName(value = "hamlet") val hamlet: String? = null,
    @JsonName(value = "municipality") val municipality: String? = null,
    @JsonName(value = "county") val county: String? = null,
    @JsonName(value = "state") val state: String? = null,
    @JsonName(value = "country") val country: String? = null,
    @JsonName(value = "country_code") val countryCode: String? = null,
    @JsonName(value = "postcode") val postcode: String? = null
)
