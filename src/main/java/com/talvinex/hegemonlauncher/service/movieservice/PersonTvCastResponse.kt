package com.talvinex.hegemonlauncher.service.movieservice

import Q7.b_2

/**
 * Every field except id and name is nullable with a null default, so a record with gaps can still
 * be built; PersonTvCast needs those gaps filled.
 */
data class PersonTvCastResponse(
    val id: Int,
    val name: String,
    @b_2("original_name")
    val original_name: String? = null,
    val character: String? = null,
    @b_2("poster_path")
    val poster_path: String? = null,
    @b_2("backdrop_path")
    val backdrop_path: String? = null,
    @b_2("first_air_date")
    val first_air_date: String? = null,
    val popularity: Double? = null,
    @b_2("vote_average")
    val vote_average: Double? = null,
    val overview: String? = null,
    @b_2("genre_ids")
    val genre_ids: List<Int>? = null,
    @b_2("episode_count")
    val episode_count: Int? = null
)
