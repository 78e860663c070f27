/*
 * Mirrors one TV crew credit as Gson reads it, with snake_case properties matching the JSON keys.
 * Only id and name lack a null default; department and job are nullable here, as are the numeric
 * fields, so code reading this shape must handle null before using any of them.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.google.gson.annotations.SerializedName

data class PersonTvCrewResponse(
    val id: Int,
    val name: String,
    @SerializedName("original_name")
    val original_name: String? = null,
    val department: String? = null,
    val job: String? = null,
    @SerializedName("poster_path")
    val poster_path: String? = null,
    @SerializedName("backdrop_path")
    val backdrop_path: String? = null,
    @SerializedName("first_air_date")
    val first_air_date: String? = null,
    val popularity: Double? = null,
    @SerializedName("vote_average")
    val vote_average: Double? = null,
    val overview: String? = null,
    @SerializedName("genre_ids")
    val genre_ids: List<Int>? = null,
    @SerializedName("episode_count")
    val episode_count: Int? = null
)
