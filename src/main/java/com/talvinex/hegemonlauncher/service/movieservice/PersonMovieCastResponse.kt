package com.talvinex.hegemonlauncher.service.movieservice

import json.JsonName

data class PersonMovieCastResponse(
    val id: Int,
    val title: String,
    @JsonName("original_title") val original_title: String?,
    val character: String?,
    @JsonName("poster_path") val poster_path: String?,
    @JsonName("backdrop_path") val backdrop_path: String?,
    @JsonName("release_date") val release_date: String?,
    val popularity: Double?,
    @JsonName("vote_average") val vote_average: Double?,
    val adult: Boolean?,
    val overview: String?,
    @JsonName("genre_ids") val genre_ids: List<Int>?,
)
