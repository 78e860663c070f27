package com.talvinex.hegemonlauncher.service.movieservice

import json.JsonName

/**
 * Raw crew entry: only id and title are non-null, so department, job and the other nullable fields
 * need defaults before a PersonMovieCrew is built.
 */
data class PersonMovieCrewResponse(
    val id: Int,
    val title: String,
    @JsonName("original_title") val original_title: String?,
    val department: String?,
    val job: String?,
    @JsonName("poster_path") val poster_path: String?,
    @JsonName("backdrop_path") val backdrop_path: String?,
    @JsonName("release_date") val release_date: String?,
    val popularity: Double?,
    @JsonName("vote_average") val vote_average: Double?,
    val adult: Boolean?,
    val overview: String?,
    @JsonName("genre_ids") val genre_ids: List<Int>?,
)
