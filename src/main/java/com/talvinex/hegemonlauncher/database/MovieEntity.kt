/*
 * Defines the Room table "movies", where each row holds one title's metadata, identifiers from
 * several sources, watch progress and watchlist or collection flags. Room generates the integer
 * primary key when a row is inserted with id 0. The unique index on movieId means a second row
 * with an existing movieId violates that index.
 */
package com.talvinex.hegemonlauncher.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Movie entity for database storage.
 */
@Entity(
    tableName = "movies",
    indices = [
        Index("movieId", unique = true)
    ]
)
/**
 * Only fields with defaults may be omitted when constructing a row. Every other field, even a
 * nullable one like tmdbId, must be passed explicitly.
 */
data class MovieEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val movieId: String,
    val tmdbId: Int?,
    val traktId: Int?,
    val imdbId: String?,
    val title: String,
    val originalTitle: String?,
    val overview: String,
    val releaseDate: String?,
    val posterPath: String?,
    val backdropPath: String?,
    val landscapePoster: String?,
    val hasRealLandscapePoster: Boolean = false,
    val lastFanartAttemptAt: Long? = null,
    val logoPath: String?,
    val rating: Double,
    val voteCount: Int,
    val popularity: Double,
    val genreIds: String?,
    val mediaType: String,
    val isAdult: Boolean = false,
    val originalLanguage: String?,
    val videoAvailable: Boolean = false,
    val additionalRatings: String?,
    val sourceList: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val progress: Double,
    val watchStatus: String,
    val progressUpdatedAt: Long,
    val playbackId: Long? = null,

    val inWatchlist: Boolean = false,
    val inCollection: Boolean = false,

    val timestamp: Long
)
