/*
 * Maps one season: item type, title, first and last air years, options grouped by string key, and
 * its nested episodes. Every parameter has a default, so Kotlin adds a no-argument constructor and
 * keys missing from the JSON keep these defaults.
 */
package com.talvinex.hegemonlauncher.model.streaming

import com.google.gson.annotations.SerializedName

data class StreamingSeason(
    @SerializedName("itemType") val itemType: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("firstAirYear") val firstAirYear: Int? = null,
    @SerializedName("lastAirYear") val lastAirYear: Int? = null,
    @SerializedName("streamingOptions") val streamingOptions: Map<String, List<StreamingServiceOption>>? = null,
    @SerializedName("episodes") val episodes: List<StreamingEpisode>? = null
)
