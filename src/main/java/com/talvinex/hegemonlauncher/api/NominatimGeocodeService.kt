/*
 * Retrofit interface for a GET search that returns a list of locations.
 */
package com.talvinex.hegemonlauncher.api

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Nominatim (OpenStreetMap) forward geocoding (https://nominatim.openstreetmap.org/).
 */
interface NominatimGeocodeService {
    /**
     * addressDetails defaults to 1 only for Kotlin callers; timeoutSec and acceptLanguage must
     * still be given.
     */
    @GET("search")
    suspend fun search(
        @Query("q") query: String,
        @Query("format") format: String,
        @Query("limit") limit: Int,
        @Query("addressdetails") addressDetails: Int = 1,
        @Query("timeout") timeoutSec: Int,
        @Query("accept-language") acceptLanguage: String
    ): List<NominatimLocation>
}
