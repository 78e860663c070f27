package com.talvinex.hegemonlauncher.service.movieservice

import Q7.b_2

/**
 * Every field has a default, giving a no-argument constructor. media_type is the only non-null
 * String, so reading it never needs a null check.
 */
data class PersonCombinedCastResponse(
    var id: Int = 0,
    var title: String? = null,
    var name: String? = null,
    @field:b_2("media_type")
    var media_type: String = "",
    var character: String? = null,
    @field:b_2("poster_path")
    var poster_path: String? = null,
    @field:b_2("release_date")
    var release_date: String? = null,
    @field:b_2("first_air_date")
    var first_air_date: String? = null,
    var popularity: Double? = null,
    @field:b_2("vote_average")
    var vote_average: Double? = null,
    @field:b_2("vote_count")
    var vote_count: Int? = null,
    var order: Int? = null,
    var adult: Boolean? = null,
    var overview: String? = null,
    @field:b_2("genre_ids")
    var genre_ids: List<Int>? = null,
    @field:b_2("episode_count")
    var episode_count: Int? = null
)
