/*
 * Models one crew credit of a person as Gson reads it from JSON, with each annotated property
 * bound to the key its annotation names.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.google.gson.annotations.SerializedName

data class PersonCombinedCrewResponse(
    val id: Int,
    val title: String?,
    val name: String?,
    @SerializedName("media_type") val media_type: String,
    val department: String?,
    val job: String?,
    @SerializedName("poster_path") val poster_path: String?,
    @SerializedName("release_date") val release_date: String?,
    @SerializedName("first_air_date") val first_air_date: String?,
    val popularity: Double?,
    @SerializedName("vote_average") val vote_average: Double?,
    @SerializedName("vote_count") val vote_count: Int?,
    val adult: Boolean?,
    val overview: String?,
    @SerializedName("genre_ids") val genre_ids: List<Int>?,
    @SerializedName("episode_count") val episode_count: Int?
)
