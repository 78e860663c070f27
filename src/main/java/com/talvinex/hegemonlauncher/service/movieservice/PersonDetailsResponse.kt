/*
 * Models a person's detail record as Gson parses it. The nested blocks for movie credits, TV
 * credits, external ids and images stay null when the JSON lacks them.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.google.gson.annotations.SerializedName

data class PersonDetailsResponse(
    val id: Int,
    val name: String,
    val biography: String?,
    val birthday: String?,
    val deathday: String?,
    val gender: Int?,
    @SerializedName("known_for_department") val known_for_department: String?,
    @SerializedName("place_of_birth") val place_of_birth: String?,
    @SerializedName("profile_path") val profile_path: String?,
    val popularity: Double?,
    @SerializedName("also_known_as") val also_known_as: List<String>?,
    val homepage: String?,
    @SerializedName("movie_credits") val movie_credits: PersonMovieCreditsResponse?,
    @SerializedName("tv_credits") val tv_credits: PersonTvCreditsResponse?,
    @SerializedName("external_ids") val external_ids: PersonExternalIdsResponse?,
    val images: PersonImagesResponse?
)
