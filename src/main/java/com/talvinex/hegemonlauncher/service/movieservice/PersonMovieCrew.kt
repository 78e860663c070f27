/*
 * One movie a person worked on as crew, with department and job; only originalTitle, image paths,
 * releaseDate and overview may be null.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class PersonMovieCrew(
    val id: Int,
    val title: String,
    val originalTitle: String?,
    val department: String,
    val job: String,
    val posterPath: String?,
    val backdropPath: String?,
    val releaseDate: String?,
    val popularity: Double,
    val voteAverage: Double,
    val adult: Boolean,
    val overview: String?,
    val genreIds: List<Int>,
)
