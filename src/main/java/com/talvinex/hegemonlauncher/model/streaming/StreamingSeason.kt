package com.talvinex.hegemonlauncher.model.streaming

import Q7.b_2

/**
 * Nothing here checks firstAirYear against lastAirYear; they, streamingOptions and episodes may be
 * null.
 */
data class StreamingSeason(
    @b_2("itemType") val itemType: String = "",
    @b_2("title") val title: String = "",
    @b_2("firstAirYear") val firstAirYear: Int? = null,
    @b_2("lastAirYear") val lastAirYear: Int? = null,
    @b_2("streamingOptions") val streamingOptions: Map<String, List<StreamingServiceOption>>? = null,
    @b_2("episodes") val episodes: List<StreamingEpisode>? = null
)
