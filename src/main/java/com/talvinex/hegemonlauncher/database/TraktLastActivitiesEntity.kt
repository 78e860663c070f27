/*
 * Room row storing one last-activities snapshot: four watched and paused timestamps as strings,
 * the raw payload, its hash, and an insertion time used for ordering.
 */
package com.talvinex.hegemonlauncher.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The index speeds queries that match on payload_hash; it is not unique, so identical payloads can
 * be stored more than once.
 */
@Entity(
	tableName = "trakt_last_activities",
	indices = [Index(value = ["payload_hash"])],
)
/**
 * insertedAt has no default, so every caller must supply it.
 */
data class TraktLastActivitiesEntity(
	@PrimaryKey(autoGenerate = true)
	val id: Long = 0, // Auto-increment primary key

	@ColumnInfo(name = "movies_watched_at")
	val moviesWatchedAt: String?,

	@ColumnInfo(name = "movies_paused_at")
	val moviesPausedAt: String?,

	@ColumnInfo(name = "episodes_watched_at")
	val episodesWatchedAt: String?,

	@ColumnInfo(name = "episodes_paused_at")
	val episodesPausedAt: String?,

	@ColumnInfo(name = "raw_payload")
	val rawPayload: String,

	@ColumnInfo(name = "payload_hash")
	val payloadHash: String,

	@ColumnInfo(name = "inserted_at")
	val insertedAt: Long, // Timestamp when this record was inserted
)
