/*
 * Gson-mapped address breakdown for a looked-up place. Every field defaults to null, so any key
 * missing from the JSON stays null. A settlement name can be carried by city, town, village,
 * hamlet or municipality, so code reading it needs to check more than one field.
 */
package com.talvinex.hegemonlauncher.api

import com.google.gson.annotations.SerializedName

data class NominatimAddress(
    @SerializedName(value = "city") val city: String? = null,
    @SerializedName(value = "town") val town: String? = null,
    @SerializedName(value = "village") val village: String? = null,
    @SerializedName(value = "hamlet") val hamlet: String? = null,
    @SerializedName(value = "municipality") val municipality: String? = null,
    @SerializedName(value = "county") val county: String? = null,
    @SerializedName(value = "state") val state: String? = null,
    @SerializedName(value = "country") val country: String? = null,
    @SerializedName(value = "country_code") val countryCode: String? = null,
    @SerializedName(value = "postcode") val postcode: String? = null
)
