/*
 * Gson models for a TMDB credits reply: a list of cast members and a list of crew members, each
 * entry keyed by the person's TMDB id. Cast entries hold the character played and a billing order,
 * crew entries hold the job and department.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.google.gson.annotations.SerializedName

data class CreditsResponse(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("cast") val cast: List<CastResponse> = emptyList(),
    @SerializedName("crew") val crew: List<CrewResponse> = emptyList(),
)

data class CastResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("character") val character: String? = null,
    @SerializedName("profile_path") val profilePath: String? = null,
    @SerializedName("order") val order: Int? = null,
    @SerializedName("gender") val gender: Int? = null,
    @SerializedName("popularity") val popularity: Double? = null,
)

data class CrewResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("job") val job: String? = null,
    @SerializedName("department") val department: String? = null,
    @SerializedName("profile_path") val profilePath: String? = null,
)
