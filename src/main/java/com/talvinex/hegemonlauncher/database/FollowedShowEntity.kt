package com.talvinex.hegemonlauncher.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Room entity for the followed_shows table.
 * Tracks which shows the user follows locally + server sync state.
 */
@Entity(
    tableName = "followed_shows",
    indices = [Index("tmdbId", unique = true)]
)
/**
 * The unique index on tmdbId allows at most one row per tmdbId; inserting a second row with the
 * same tmdbId fails as a conflict.
 */
data class FollowedShowEntity(
    @PrimaryKey val id: Long,
    val tmdbId: String,
    val traktId: String? = null,
    val imdbId: String? = null,
    val title: String? = null,
    val isFollowing: Boolean = true,
    val isWatching: Boolean = true,
    val showStatus: String? = null,
    val followedAt: Long,
    val unfollowedAt: Long? = null,
    val lastCalendarSyncAt: Long = 0,
    val createdAt: Long = 0,
    val updatedAt: Long = 0
)
