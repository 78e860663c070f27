/*
 * Gson target for one cast entry in the JSON; each @SerializedName binds a snake_case JSON key,
 * and every field except id and title is nullable, so keys the JSON leaves out stay null.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.google.gson.annotations.SerializedName

data class PersonMovieCastResponse(
    val id: Int,
    val title: String,
    @SerializedName("original_title") val original_title: String?,
    val character: String?,
    @SerializedName("poster_path") val poster_path: String?,
    @SerializedName("backdrop_path") val backdrop_path: String?,
    @SerializedName("release_date") val release_date: String?,
    val popularity: Double?,
    @SerializedName("vote_average") val vote_average: Double?,
    val adult: Boolean?,
    val overview: String?,
    @SerializedName("genre_ids") val genre_ids: List<Int>?,
)
