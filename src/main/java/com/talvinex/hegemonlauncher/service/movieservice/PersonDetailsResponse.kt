package com.talvinex.hegemonlauncher.service.movieservice

import json.JsonName

/**
 * Only id and name are required. The nested credits, external ids and images are nullable, so a
 * response without them still maps.
 */
data class PersonDetailsResponse(
    val id: Int,
    val name: String,
    val biography: String?,
    val birthday: String?,
    val deathday: String?,
    val gender: Int?,
    @JsonName("known_for_department") val known_for_department: String?,
    @JsonName("place_of_birth") val place_of_birth: String?,
    @JsonName("profile_path") val profile_path: String?,
    val popularity: Double?,
    @JsonName("also_known_as") val also_known_as: List<String>?,
    val homepage: String?,
    @JsonName("movie_credits") val movie_credits: PersonMovieCreditsResponse?,
    @JsonName("tv_credits") val tv_credits: PersonTvCreditsResponse?,
    @JsonName("external_ids") val external_ids: PersonExternalIdsResponse?,
    val images: PersonImagesResponse?
)
