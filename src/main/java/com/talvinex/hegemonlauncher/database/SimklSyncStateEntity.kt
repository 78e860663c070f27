/*
 * Holds the Simkl sync state as one Room row: the latest remote activity timestamps per category,
 * the stored "sync from" values for each feed, the last activities hash and the sync bookkeeping
 * times. Callers never mutate it: both instance methods return a copy. updateFromActivities merges
 * a last-activities response into the stored timestamps. withSyncFrom records the movie, show and
 * anime sync points.
 */
package com.talvinex.hegemonlauncher.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.talvinex.hegemonlauncher.api.simkl.MoviesActivity
import com.talvinex.hegemonlauncher.api.simkl.SettingsActivity
import com.talvinex.hegemonlauncher.api.simkl.ShowsActivity
import com.talvinex.hegemonlauncher.api.simkl.SimklLastActivitiesResponse

/**
 * The id defaults to 1, so defaultEntity and every copy of it share primary key 1. A fresh row
 * starts with fullSyncRequired true and both sync times at 0. createdAt and updatedAt are read
 * from the clock when each instance is built.
 */
@Entity(tableName = "simkl_sync_state")
data class SimklSyncStateEntity(
    @PrimaryKey val id: Int = 1,
    val allActivitiesAt: String? = null,
    val moviesWatchedAt: String? = null,
    val moviesPausedAt: String? = null,
    val moviesRatedAt: String? = null,
    val moviesCollectedAt: String? = null,
    val moviesWatchlistedAt: String? = null,
    val episodesWatchedAt: String? = null,
    val episodesPausedAt: String? = null,
    val episodesRatedAt: String? = null,
    val episodesWatchlistedAt: String? = null,
    val showsRatedAt: String? = null,
    val showsWatchlistedAt: String? = null,
    val listsUpdatedAt: String? = null,
    val settingsUpdatedAt: String? = null,
    val playbackUpdatedAt: String? = null,
    val lastActivitiesHash: String? = null,
    val fullSyncRequired: Boolean = true,
    val lastFullSyncAt: Long = 0L,
    val lastSyncAt: Long = 0L,
    val lastWatchlistSyncFrom: String? = null,
    val lastMoviesSyncFrom: String? = null,
    val lastShowsSyncFrom: String? = null,
    val lastAnimeSyncFrom: String? = null,
    val lastMoviePlaybackSyncFrom: String? = null,
    val lastEpisodePlaybackSyncFrom: String? = null,
    val syncVersion: Int = CURRENT_SYNC_VERSION,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis()
) {
    companion object {
        const val CURRENT_SYNC_VERSION = 1

        fun defaultEntity(): SimklSyncStateEntity = SimklSyncStateEntity()

        /**
         * Scans the arguments in order, so the caller's argument order sets the priority. It
         * returns null when every value is null.
         */
        private fun firstNonNull(vararg values: String?): String? {
            return values.firstOrNull { it != null }
        }
    }

    // A set bit in [partial] keeps the current value of the matching field instead of the given one.
    fun withSyncFrom(
        moviesSyncFrom: String?,
        showsSyncFrom: String?,
        animeSyncFrom: String?,
        partial: Int
    ): SimklSyncStateEntity {
        // The copy keeps createdAt and every other field. For example, partial = 0b101 keeps the
        // stored movie and anime values and takes showsSyncFrom. A cleared bit with a null
        // argument overwrites the stored value with null.
        return copy(
            lastMoviesSyncFrom = if ((partial and 0b001) != 0) lastMoviesSyncFrom else moviesSyncFrom,
            lastShowsSyncFrom = if ((partial and 0b010) != 0) lastShowsSyncFrom else showsSyncFrom,
            lastAnimeSyncFrom = if ((partial and 0b100) != 0) lastAnimeSyncFrom else animeSyncFrom,
            updatedAt = System.currentTimeMillis()
        )
    }

    /**
     * Each field takes the first non-null remote candidate and otherwise keeps its stored value,
     * so a sparse response never erases earlier timestamps.
     */
    fun updateFromActivities(
        activities: SimklLastActivitiesResponse,
        hash: String?
    ): SimklSyncStateEntity {
        val now = System.currentTimeMillis()

        // Shows take priority over anime, and completed takes priority over watching. If only
        // anime.watching is set, that value is used.
        val episodesWatchedRemote = firstNonNull(
            activities.shows?.completed,
            activities.shows?.watching,
            activities.anime?.completed,
            activities.anime?.watching
        )
        val episodesPausedRemote = firstNonNull(
            activities.shows?.playback,
            activities.anime?.playback
        )
        val episodesRatedRemote = firstNonNull(
            activities.shows?.rated_at,
            activities.anime?.rated_at
        )
        // Both plantowatch values are checked before either watchlisted_at, so a show
        // watchlisted_at loses to an anime plantowatch.
        val showsWatchlisted = firstNonNull(
            activities.shows?.plantowatch,
            activities.anime?.plantowatch,
            activities.shows?.watchlisted_at,
            activities.anime?.watchlisted_at
        )

        // episodesRatedRemote fills both episodesRatedAt and showsRatedAt, and showsWatchlisted
        // fills both watchlist fields. fullSyncRequired becomes false and lastSyncAt advances even
        // when the response is entirely null. lastFullSyncAt is left unchanged.
        return copy(
            allActivitiesAt = activities.all ?: allActivitiesAt,
            moviesWatchedAt = activities.movies?.completed ?: activities.movies?.watched_at ?: moviesWatchedAt,
            moviesPausedAt = activities.movies?.playback ?: activities.movies?.paused_at ?: moviesPausedAt,
            moviesRatedAt = activities.movies?.rated_at ?: moviesRatedAt,
            moviesCollectedAt = activities.movies?.collected_at ?: moviesCollectedAt,
            moviesWatchlistedAt = activities.movies?.plantowatch ?: activities.movies?.watchlisted_at ?: moviesWatchlistedAt,
            episodesWatchedAt = episodesWatchedRemote ?: episodesWatchedAt,
            episodesPausedAt = episodesPausedRemote ?: episodesPausedAt,
            episodesRatedAt = episodesRatedRemote ?: episodesRatedAt,
            episodesWatchlistedAt = showsWatchlisted ?: episodesWatchlistedAt,
            showsRatedAt = episodesRatedRemote ?: showsRatedAt,
            showsWatchlistedAt = showsWatchlisted ?: showsWatchlistedAt,
            listsUpdatedAt = activities.movies?.removed_from_list ?: activities.shows?.removed_from_list ?: activities.anime?.removed_from_list ?: listsUpdatedAt,
            settingsUpdatedAt = activities.settings?.updated_at ?: settingsUpdatedAt,
            playbackUpdatedAt = firstNonNull(activities.movies?.playback, activities.shows?.playback, activities.anime?.playback) ?: playbackUpdatedAt,
            lastActivitiesHash = hash ?: lastActivitiesHash,
            lastSyncAt = now,
            fullSyncRequired = false,
            updatedAt = now
        )
    }
}
