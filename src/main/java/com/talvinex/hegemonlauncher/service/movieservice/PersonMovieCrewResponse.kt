/*
 * Gson target for one crew entry; each @SerializedName binds a snake_case JSON key, and all fields
 * but id and title are nullable, department and job included, so keys the JSON leaves out stay
 * null.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.google.gson.annotations.SerializedName

data class PersonMovieCrewResponse(
    val id: Int,
    val title: String,
    @SerializedName("original_title") val original_title: String?,
    val department: String?,
    val job: String?,
    @SerializedName("poster_path") val poster_path: String?,
    @SerializedName("backdrop_path") val backdrop_path: String?,
    @SerializedName("release_date") val release_date: String?,
    val popularity: Double?,
    @SerializedName("vote_average") val vote_average: Double?,
    val adult: Boolean?,
    val overview: String?,
    @SerializedName("genre_ids") val genre_ids: List<Int>?,
)
