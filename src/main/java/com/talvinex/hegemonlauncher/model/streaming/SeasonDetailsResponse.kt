package com.talvinex.hegemonlauncher.model.streaming

import com.google.gson.annotations.SerializedName

/**
 * Season details response
 */
data class SeasonDetailsResponse(
    @field:SerializedName("itemType") val itemType: String = "",
    @field:SerializedName("id") val id: String = "",
    @field:SerializedName("seriesId") val seriesId: String = "",
    @field:SerializedName("title") val title: String = "",
    @field:SerializedName("seasonNumber") val seasonNumber: Int? = null,
    @field:SerializedName("firstAirYear") val firstAirYear: Int? = null,
    @field:SerializedName("lastAirYear") val lastAirYear: Int? = null,
    @field:SerializedName("episodeCount") val episodeCount: Int? = null,
    @field:SerializedName("streamingOptions") val streamingOptions: Map<String, List<StreamingServiceOption>>? = null,
    @field:SerializedName("episodes") val episodes: List<StreamingEpisode>? = null
)
