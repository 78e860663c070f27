/*
 * Plain value type for a show's details in which every field has a default, so an instance can be
 * built from partial data; when cast is not passed it takes the same list given as creators.
 */
package com.talvinex.hegemonlauncher.service

data class ShowDetails(
    val itemType: String = "",
    val showType: String = "",
    val id: String = "",
    val imdbId: String? = null,
    val tmdbId: String? = null,
    val title: String = "",
    val overview: String? = "",
    val firstAirYear: Int? = null,
    val lastAirYear: Int? = null,
    val originalTitle: String? = null,
    val genres: List<Genre> = emptyList(),
    val creators: List<String> = emptyList(),
    val cast: List<String> = creators,
    val rating: Int? = null,
    val seasonCount: Int? = null,
    val episodeCount: Int? = null,
    val imageSet: ImageSet? = null,
    val streamingOptions: Map<String, List<StreamingOption>> = emptyMap(),
    val seasons: List<Season>? = null
)
