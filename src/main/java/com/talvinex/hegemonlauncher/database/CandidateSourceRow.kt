/*
 * Carries one movie's metadata as a flat row, with genre ids, cast and director as nullable
 * strings.
 */
package com.talvinex.hegemonlauncher.database

data class CandidateSourceRow(
    val movieId: String,
    val genreIds: String?,
    val originalLanguage: String?,
    val releaseDate: String?,
    val rating: Double,
    val voteCount: Int,
    val popularity: Double,
    val castJson: String?,
    val director: String?
)
