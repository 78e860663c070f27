package com.talvinex.hegemonlauncher.database

/**
 * Minimal row used to build the taste profile.
 */
data class TasteSourceRow(
    val movieId: String,
    val genreIds: String?,
    val originalLanguage: String?,
    val releaseDate: String?,
    val rating: Double,
    val voteCount: Int,
    val watchStatus: String?,
    val progress: Double,
    val progressUpdatedAt: Long,
    val inWatchlist: Boolean,
    val castJson: String?,
    val director: String?
)
