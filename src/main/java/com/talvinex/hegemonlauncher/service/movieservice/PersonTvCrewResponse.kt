package com.talvinex.hegemonlauncher.service.movieservice

import Q7.b_2

/**
 * Same optional-field shape as PersonTvCastResponse, with department and job in place of
 * character; only id and name have no default.
 */
data class PersonTvCrewResponse(
    val id: Int,
    val name: String,
    @b_2("original_name")
    val original_name: String? = null,
    val department: String? = null,
    val job: String? = null,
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
