package com.talvinex.hegemonlauncher.model.streaming

import Q7.b_2

/**
 * The airYear and streamingOptions fields are null when not supplied, unlike the non-null string
 * fields.
 */
data class StreamingEpisode(
    @b_2("itemType") val itemType: String = "",
    @b_2("title") val title: String = "",
    @b_2("airYear") val airYear: Int? = null,
    @b_2("streamingOptions") val streamingOptions: Map<String, List<StreamingServiceOption>>? = null
)
