/*
 * Mirrors one TV cast credit as Gson reads it from JSON, with snake_case properties whose
 * @SerializedName values repeat their own names. Every field but id and name is nullable with a
 * null default, so code reading character, popularity, vote_average, genre_ids or episode_count
 * must handle a missing value.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.google.gson.annotations.SerializedName

data class PersonTvCastResponse(
    val id: Int,
    val name: String,
    @SerializedName("original_name")
    val original_name: String? = null,
    val character: String? = null,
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
