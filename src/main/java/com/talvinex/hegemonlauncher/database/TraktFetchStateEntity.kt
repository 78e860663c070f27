/*
 * Mutable Room row recording the paused-at timestamps and payload hash last processed, keyed by a
 * default id of 0.
 */
package com.talvinex.hegemonlauncher.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "trakt_fetch_state")
data class TraktFetchStateEntity(
    @PrimaryKey
    var id: Long = 0,
    var lastProcessedMoviesPausedAt: String? = null,
    var lastProcessedEpisodesPausedAt: String? = null,
    var lastProcessedHash: String? = null,
    var lastUpdatedAt: Long = 0,
)
