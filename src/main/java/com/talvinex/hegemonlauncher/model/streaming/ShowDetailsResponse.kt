package com.talvinex.hegemonlauncher.model.streaming

import Q7.b_2

/**
 * Full show details including seasons
 */
data class ShowDetailsResponse(
    @field:b_2("itemType") val itemType: String = "",
    @field:b_2("showType") val showType: String = "",
    @field:b_2("id") val id: String = "",
    @field:b_2("imdbId") val imdbId: String? = null,
    @field:b_2("tmdbId") val tmdbId: String? = null,
    @field:b_2("title") val title: String = "",
    @field:b_2("overview") val overview: String? = "",
    @field:b_2("firstAirYear") val firstAirYear: Int? = null,
    @field:b_2("lastAirYear") val lastAirYear: Int? = null,
    @field:b_2("originalTitle") val originalTitle: String? = null,
    @field:b_2("genres") val genres: List<StreamingGenre> = emptyList(),
    @field:b_2("creators") val creators: List<String> = emptyList(),
    @field:b_2("cast") val cast: List<String> = emptyList(),
    @field:b_2("rating") val rating: Int? = null,
    @field:b_2("seasonCount") val seasonCount: Int? = null,
    @field:b_2("episodeCount") val episodeCount: Int? = null,
    @field:b_2("imageSet") val imageSet: StreamingImageSet? = null,
    @field:b_2("streamingOptions") val streamingOptions: Map<String, List<StreamingServiceOption>> = emptyMap(),
    @field:b_2("seasons") val seasons: List<StreamingSeason>? = null
)
