/*
 * Holds one TV cast credit with camelCase names and no annotations; unlike PersonTvCastResponse,
 * only originalName, posterPath, backdropPath, firstAirDate and overview may be null.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class PersonTvCast(
    val id: Int,
    val name: String,
    val originalName: String?,
    val character: String,
    val posterPath: String?,
    val backdropPath: String?,
    val firstAirDate: String?,
    val popularity: Double,
    val voteAverage: Double,
    val overview: String?,
    val genreIds: List<Int>,
    val episodeCount: Int
)
