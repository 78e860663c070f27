package com.talvinex.hegemonlauncher.service.movieservice

import json.JsonName

/**
 * Only id and media_type are required. Title and name, and both dates, are all nullable, so
 * neither of a pair is guaranteed.
 */
data class PersonCombinedCrewResponse(
    val id: Int,
    val title: String?,
    val name: String?,
    @JsonName("media_type") val media_type: String,
    val department: String?,
    val job: String?,
    @JsonName("poster_path") val poster_path: String?,
    @JsonName("release_date") val release_date: String?,
    @JsonName("first_air_date") val first_air_date: String?,
    val popularity: Double?,
    @JsonName("vote_average") val vote_average: Double?,
    @JsonName("vote_count") val vote_count: Int?,
    val adult: Boolean?,
    val overview: String?,
    @JsonName("genre_ids") val genre_ids: List<Int>?,
    @JsonName("episode_count") val episode_count: Int?
)
