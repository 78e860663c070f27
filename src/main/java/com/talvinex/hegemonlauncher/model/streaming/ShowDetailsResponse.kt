package com.talvinex.hegemonlauncher.model.streaming

import com.google.gson.annotations.SerializedName

/**
 * Full show details including seasons
 */
data class ShowDetailsResponse(
    @field:SerializedName("itemType") val itemType: String = "",
    @field:SerializedName("showType") val showType: String = "",
    @field:SerializedName("id") val id: String = "",
    @field:SerializedName("imdbId") val imdbId: String? = null,
    @field:SerializedName("tmdbId") val tmdbId: String? = null,
    @field:SerializedName("title") val title: String = "",
    @field:SerializedName("overview") val overview: String? = "",
    @field:SerializedName("firstAirYear") val firstAirYear: Int? = null,
    @field:SerializedName("lastAirYear") val lastAirYear: Int? = null,
    @field:SerializedName("originalTitle") val originalTitle: String? = null,
    @field:SerializedName("genres") val genres: List<StreamingGenre> = emptyList(),
    @field:SerializedName("creators") val creators: List<String> = emptyList(),
    @field:SerializedName("cast") val cast: List<String> = emptyList(),
    @field:SerializedName("rating") val rating: Int? = null,
    @field:SerializedName("seasonCount") val seasonCount: Int? = null,
    @field:SerializedName("episodeCount") val episodeCount: Int? = null,
    @field:SerializedName("imageSet") val imageSet: StreamingImageSet? = null,
    @field:SerializedName("streamingOptions") val streamingOptions: Map<String, List<StreamingServiceOption>> = emptyMap(),
    @field:SerializedName("seasons") val seasons: List<StreamingSeason>? = null
)
