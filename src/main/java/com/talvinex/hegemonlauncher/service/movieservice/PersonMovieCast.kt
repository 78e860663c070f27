/*
 * One movie a person acted in, with the role in character; only originalTitle, image paths,
 * releaseDate and overview may be null.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class PersonMovieCast(
    val id: Int,
    val title: String,
    val originalTitle: String?,
    val character: String,
    val posterPath: String?,
    val backdropPath: String?,
    val releaseDate: String?,
    val popularity: Double,
    val voteAverage: Double,
    val adult: Boolean,
    val overview: String?,
    val genreIds: List<Int>,
)
