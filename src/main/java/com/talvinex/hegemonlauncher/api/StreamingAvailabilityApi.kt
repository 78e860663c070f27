/*
 * Retrofit interface that fetches one show's details by id. The caller supplies the key and host
 * headers on every call, along with the granularity and output language query parameters.
 */
package com.talvinex.hegemonlauncher.api

import com.talvinex.hegemonlauncher.model.streaming.ShowDetailsResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * RapidAPI Streaming Availability (https://streaming-availability.p.rapidapi.com/).
 */
interface StreamingAvailabilityApi {
    @GET("shows/{id}")
    suspend fun getShowDetails(
        @Path("id") id: String,
        @Query("series_granularity") seriesGranularity: String,
        @Query("output_language") outputLanguage: String,
        @Header("X-RapidAPI-Key") apiKey: String,
        @Header("X-RapidAPI-Host") host: String
    ): ShowDetailsResponse
}
