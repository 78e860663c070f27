package com.talvinex.hegemonlauncher.model.streaming

import Q7.b_2

/**
 * Episode details response
 */
data class EpisodeDetailsResponse(
    @field:b_2("itemType") val itemType: String = "",
    @field:b_2("id") val id: String = "",
    @field:b_2("seriesId") val seriesId: String = "",
    @field:b_2("seasonId") val seasonId: String = "",
    @field:b_2("title") val title: String = "",
    @field:b_2("episodeNumber") val episodeNumber: Int? = null,
    @field:b_2("seasonNumber") val seasonNumber: Int? = null,
    @field:b_2("airYear") val airYear: Int? = null,
    @field:b_2("overview") val overview: String? = "",
    @field:b_2("runtime") val runtime: Int? = null,
    @field:b_2("imageSet") val imageSet: StreamingImageSet? = null,
    @field:b_2("streamingOptions") val streamingOptions: Map<String, List<StreamingServiceOption>>? = null
)
