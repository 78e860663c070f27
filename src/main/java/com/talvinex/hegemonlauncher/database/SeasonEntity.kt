/*
 * Defines the cached row for one season of a show, found by the show's TMDB id plus season number
 * and also indexed for Trakt, TVDB, season-id and title lookups. Each row holds metadata, ratings
 * from two sources, episode and watch-progress counts, and tracking flags with timestamps for when
 * it was cached and when progress last changed.
 */
package com.talvinex.hegemonlauncher.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Room entity for caching season-level metadata.
 */
@Entity(
    tableName = "seasons",
    indices = [
        Index(value = ["showTmdbId", "seasonNumber"], unique = true),
        Index(value = ["showTraktId", "seasonNumber"]),
        Index(value = ["seasonTmdbId"]),
        Index(value = ["seasonTraktId"]),
        Index(value = ["seasonTvdbId"]),
        Index(value = ["showTitle"])
    ]
)
/**
 * The unique index allows at most one row per showTmdbId and seasonNumber pair, and id defaults to
 * 0 so Room generates it on insert; showTmdbId, showTitle, seasonNumber, episodeCount and cachedAt
 * have no defaults and must be given.
 */
data class SeasonEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    // Keys
    val showTmdbId: String,
    val showTraktId: Int? = null,
    val showTitle: String,
    val seasonTmdbId: Int? = null,
    val seasonTraktId: Int? = null,
    val seasonTvdbId: Int? = null,
    val seasonNumber: Int,

    // Metadata
    val name: String? = null,
    val overview: String? = null,
    val airDate: String? = null,
    val airDateMillis: Long = 0,

    // Ratings
    val tmdbRating: Double = 0.0,
    val tmdbVoteCount: Int = 0,
    val traktRating: Double = 0.0,
    val traktVotes: Int = 0,

    // Episodes and progress
    val episodeCount: Int,
    val airedEpisodes: Int = 0,
    val watchedEpisodes: Int = 0,
    val progress: Double = 0.0,

    // Artwork
    val posterPath: String? = null,

    // Network
    val network: String? = null,

    // TMDB ID
    val tmdbInternalId: String? = null,

    // Tracking
    val tmdbMetadataLoaded: Boolean = true,
    val episodesLoaded: Boolean = false,
    val cachedAt: Long,
    val progressUpdatedAt: Long = 0
)
