/*
 * Holds one TV crew credit in camelCase; department, job, popularity, voteAverage, genreIds and
 * episodeCount are non-null here, unlike in PersonTvCrewResponse.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class PersonTvCrew(
    val id: Int,
    val name: String,
    val originalName: String?,
    val department: String,
    val job: String,
    val posterPath: String?,
    val backdropPath: String?,
    val firstAirDate: String?,
    val popularity: Double,
    val voteAverage: Double,
    val overview: String?,
    val genreIds: List<Int>,
    val episodeCount: Int
)
