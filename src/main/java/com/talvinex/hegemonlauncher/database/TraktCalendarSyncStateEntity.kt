/*
 * Room row holding the outcome of the most recent calendar sync, with a staleness check measured
 * from lastSyncAt against a one-hour window.
 */
package com.talvinex.hegemonlauncher.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "trakt_calendar_sync_state")
data class TraktCalendarSyncStateEntity(
	@PrimaryKey
	val id: Int = 1,
	val lastSyncAt: Long = 0,
	val lastSyncStartDate: String? = null,
	val lastSyncDays: Int = DEFAULT_SYNC_DAYS,
	val lastSyncEpisodeCount: Int = 0,
	val lastSyncShowCount: Int = 0,
	val lastSyncSuccess: Boolean = true,
	val lastSyncError: String? = null,
	val lastSyncDurationMs: Long = 0,
	val followedShowsHash: String? = null,
	val updatedAt: Long = System.currentTimeMillis(),
) {
	companion object {
		const val DEFAULT_SYNC_DAYS = 30
		const val CACHE_DURATION_MS = 60 * 60 * 1000L // 1 hour
	}

	/**
	 * With the default lastSyncAt of 0 the difference is the whole current epoch time, so a
	 * never-synced row is stale; a sync 59 minutes ago is not.
	 */
	fun isStale(): Boolean = System.currentTimeMillis() - lastSyncAt > CACHE_DURATION_MS
}
