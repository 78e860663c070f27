package com.talvinex.hegemonlauncher.api

import com.talvinex.hegemonlauncher.model.streaming.WatchHubResponse
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * WatchHub addon (https://watchhub.strem.io/): where-to-watch links per IMDb id.
 */
interface WatchHubApi {
    @GET("stream/{type}/{imdbId}.json")
    suspend fun getStream(@Path("type") type: String, @Path("imdbId") imdbId: String): WatchHubResponse
}
