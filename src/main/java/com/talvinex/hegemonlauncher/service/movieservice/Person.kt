/*
 * Holds one person's details with optional movie credits, TV credits and external ids; no property
 * has a default, so every constructor argument must be supplied, nulls included.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class Person(
    val id: Int,
    val name: String,
    val biography: String,
    val birthday: String?,
    val deathday: String?,
    val gender: Int,
    val knownForDepartment: String?,
    val placeOfBirth: String?,
    val profilePath: String?,
    val popularity: Double,
    val alsoKnownAs: List<String>,
    val homepage: String?,
    val movieCredits: PersonMovieCredits?,
    val tvCredits: PersonTvCredits?,
    val externalIds: PersonExternalIds?,
    val images: List<String>
)
