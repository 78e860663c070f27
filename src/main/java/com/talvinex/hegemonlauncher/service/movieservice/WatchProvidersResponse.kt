package com.talvinex.hegemonlauncher.service.movieservice

import com.google.gson.annotations.SerializedName
import com.talvinex.hegemonlauncher.model.WatchProvider

/**
 * movie|tv/{id}/watch/providers: providers per region in results. flatrate/rent/buy hold the
 * providers of the chosen region once mapped for the UI.
 */
data class WatchProvidersResponse(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("results") val results: Map<String, RegionProvidersResponse>? = null,
    val flatrate: List<WatchProvider>? = null,
    val rent: List<WatchProvider>? = null,
    val buy: List<WatchProvider>? = null,
)
