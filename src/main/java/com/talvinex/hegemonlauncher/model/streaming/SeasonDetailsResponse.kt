package com.talvinex.hegemonlauncher.model.streaming

import Q7.b_2

/**
 * Season details response
 */
data class SeasonDetailsResponse(
    @field:b_2("itemType") val itemType: String = "",
    @field:b_2("id") val id: String = "",
    @field:b_2("seriesId") val seriesId: String = "",
    @field:b_2("title") val title: String = "",
    @field:b_2("seasonNumber") val seasonNumber: Int? = null,
    @field:b_2("firstAirYear") val firstAirYear: Int? = null,
    @field:b_2("lastAirYear") val lastAirYear: Int? = null,
    @field:b_2("episodeCount") val episodeCount: Int? = null,
    @field:b_2("streamingOptions") val streamingOptions: Map<String, List<StreamingServiceOption>>? = null,
    @field:b_2("episodes") val episodes: List<StreamingEpisode>? = null
)
