package com.talvinex.hegemonlauncher.model.streaming

import com.google.gson.annotations.SerializedName

/**
 * Individual search result
 */
data class SearchResult(
    @field:SerializedName("itemType") val itemType: String = "",
    @field:SerializedName("showType") val showType: String = "",
    @field:SerializedName("id") val id: String = "",
    @field:SerializedName("imdbId") val imdbId: String? = null,
    @field:SerializedName("tmdbId") val tmdbId: String? = null,
    @field:SerializedName("title") val title: String = "",
    @field:SerializedName("overview") val overview: String? = "",
    @field:SerializedName("firstAirYear") val firstAirYear: Int? = null,
    @field:SerializedName("lastAirYear") val lastAirYear: Int? = null,
    @field:SerializedName("genres") val genres: List<StreamingGenre> = emptyList(),
    @field:SerializedName("imageSet") val imageSet: StreamingImageSet? = null,
    @field:SerializedName("streamingOptions") val streamingOptions: Map<String, List<StreamingServiceOption>>? = null
)
