package com.talvinex.hegemonlauncher.model.streaming

import com.google.gson.annotations.SerializedName

/**
 * Episode details response
 */
data class EpisodeDetailsResponse(
    @field:SerializedName("itemType") val itemType: String = "",
    @field:SerializedName("id") val id: String = "",
    @field:SerializedName("seriesId") val seriesId: String = "",
    @field:SerializedName("seasonId") val seasonId: String = "",
    @field:SerializedName("title") val title: String = "",
    @field:SerializedName("episodeNumber") val episodeNumber: Int? = null,
    @field:SerializedName("seasonNumber") val seasonNumber: Int? = null,
    @field:SerializedName("airYear") val airYear: Int? = null,
    @field:SerializedName("overview") val overview: String? = "",
    @field:SerializedName("runtime") val runtime: Int? = null,
    @field:SerializedName("imageSet") val imageSet: StreamingImageSet? = null,
    @field:SerializedName("streamingOptions") val streamingOptions: Map<String, List<StreamingServiceOption>>? = null
)
