/*
 * Follow writes replace the whole followed_shows row with one flag pair: is_following 1 and
 * is_watching 0, or the reverse. unfollowShow sets both flags to 0 but keeps the row. The
 * upcoming-episode and airing queries join episodes with followed_shows on is_following = 1, so
 * stored episodes of ended or unfollowed shows stay in the table but are not returned. The sync
 * state is the single row with id 1: updateSyncState inserts it, and the mark methods only update
 * it, so that row has to exist before they write anything.
 */
package com.talvinex.hegemonlauncher.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Followed shows, their upcoming episodes from the Trakt calendar, and the calendar sync state.
 * A show is "following" while it can still air, and "watching" (not following) once it has ended.
 */
@Dao
interface TraktCalendarDao {
    // --- followed shows ---

    /** INSERT OR REPLACE: a re-follow resets created_at and every flag. */
    @Query("INSERT OR REPLACE INTO followed_shows (tmdb_id, trakt_id, title, is_following, is_watching, show_status, followed_at, unfollowed_at, last_calendar_sync_at, created_at, updated_at) VALUES (:tmdbId, :traktId, :title, 1, 0, :showStatus, :timestamp, NULL, 0, :timestamp, :timestamp)")
    suspend fun followShow(tmdbId: String, traktId: String?, title: String?, showStatus: String? = null, timestamp: Long = System.currentTimeMillis())

    /** Ended shows are kept as watching, not following. */
    @Query("INSERT OR REPLACE INTO followed_shows (tmdb_id, trakt_id, title, is_following, is_watching, show_status, followed_at, unfollowed_at, last_calendar_sync_at, created_at, updated_at) VALUES (:tmdbId, :traktId, :title, 0, 1, :showStatus, :timestamp, NULL, 0, :timestamp, :timestamp)")
    suspend fun followEndedShow(tmdbId: String, traktId: String?, title: String?, showStatus: String? = null, timestamp: Long = System.currentTimeMillis())

    /** Same write as followShow (used by the Trakt watched-shows import). */
    @Query("INSERT OR REPLACE INTO followed_shows (tmdb_id, trakt_id, title, is_following, is_watching, show_status, followed_at, unfollowed_at, last_calendar_sync_at, created_at, updated_at) VALUES (:tmdbId, :traktId, :title, 1, 0, :showStatus, :timestamp, NULL, 0, :timestamp, :timestamp)")
    suspend fun saveCalendarEntry(tmdbId: String, traktId: String?, title: String?, showStatus: String? = null, timestamp: Long = System.currentTimeMillis())

    /** Same write as followEndedShow (used by the Trakt watched-shows import). */
    @Query("INSERT OR REPLACE INTO followed_shows (tmdb_id, trakt_id, title, is_following, is_watching, show_status, followed_at, unfollowed_at, last_calendar_sync_at, created_at, updated_at) VALUES (:tmdbId, :traktId, :title, 0, 1, :showStatus, :timestamp, NULL, 0, :timestamp, :timestamp)")
    suspend fun replaceCalendarEntry(tmdbId: String, traktId: String?, title: String?, showStatus: String? = null, timestamp: Long = System.currentTimeMillis())

    /**
     * The row and followed_at stay, and unfollowed_at is set. With both flags at 0 the show leaves
     * every id list, getCalendarIds included. If no row exists for tmdbId, nothing changes.
     */
    @Query("UPDATE followed_shows SET is_following = 0, is_watching = 0, unfollowed_at = :timestamp, updated_at = :timestamp WHERE tmdb_id = :tmdbId")
    suspend fun unfollowShow(tmdbId: String, timestamp: Long)

    /**
     * Returns the number of rows changed: 0 means no row exists for tmdbId and nothing was
     * written.
     */
    @Query("UPDATE followed_shows SET show_status = :showStatus, is_following = :isFollowing, is_watching = :isWatching, updated_at = :timestamp WHERE tmdb_id = :tmdbId")
    suspend fun updateShowStatus(tmdbId: String, showStatus: String?, isFollowing: Boolean, isWatching: Boolean, timestamp: Long): Int

    /**
     * Returns the row whatever its flags, so an unfollowed show is found too.
     */
    @Query("SELECT * FROM followed_shows WHERE tmdb_id = :tmdbId LIMIT 1")
    suspend fun getFollowedShowById(tmdbId: String): FollowedShowEntity?

    @Query("SELECT EXISTS(SELECT 1 FROM followed_shows WHERE tmdb_id = :tmdbId AND is_following = 1)")
    suspend fun isShowFollowed(tmdbId: String): Boolean

    /**
     * Room re-runs this Flow when followed_shows changes, so it emits again after a follow, an
     * unfollow or a status update.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM followed_shows WHERE tmdb_id = :tmdbId AND is_following = 1)")
    fun isShowFollowedFlow(tmdbId: String): Flow<Boolean>

    /**
     * True only for rows with is_watching = 1, which followEndedShow, replaceCalendarEntry or
     * updateShowStatus set.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM followed_shows WHERE tmdb_id = :tmdbId AND is_watching = 1)")
    suspend fun isShowEnded(tmdbId: String): Boolean

    /**
     * Ended shows, which have only is_watching set, are not included.
     */
    @Query("SELECT tmdb_id FROM followed_shows WHERE is_following = 1")
    suspend fun getFollowedShowIds(): List<String>

    @Query("SELECT tmdb_id FROM followed_shows WHERE is_following = 1")
    fun getFollowedShowIdsFlow(): Flow<List<String>>

    @Query("SELECT tmdb_id FROM followed_shows WHERE is_watching = 1")
    suspend fun getEndedShowIds(): List<String>

    /** Every show the calendar knows, following or watching. */
    @Query("SELECT tmdb_id FROM followed_shows WHERE is_following = 1 OR is_watching = 1")
    suspend fun getCalendarIds(): List<String>

    /**
     * Returns full rows of following shows only; watching and unfollowed rows are left out.
     */
    @Query("SELECT * FROM followed_shows WHERE is_following = 1")
    suspend fun getAllFollowedShows(): List<FollowedShowEntity>

    @Query("SELECT * FROM followed_shows WHERE is_following = 1")
    fun getAllFollowedShowsFlow(): Flow<List<FollowedShowEntity>>

    // --- calendar episodes ---

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEpisodes(episodes: List<TraktCalendarEpisodeEntity>)

    /**
     * Deletes only strictly earlier episodes: with before = 1000, an episode at 999 is deleted and
     * one at 1000 is kept.
     */
    @Query("DELETE FROM trakt_calendar_episodes WHERE air_date_millis < :before")
    suspend fun deleteEpisodesBefore(before: Long)

    /**
     * Empties the episode table only; followed shows and the sync state remain.
     */
    @Query("DELETE FROM trakt_calendar_episodes")
    suspend fun clearAll()

    /**
     * The inner join drops episodes whose show has no followed_shows row or is not being followed.
     * An episode airing exactly at now is included.
     */
    @Query("SELECT e.* FROM trakt_calendar_episodes e INNER JOIN followed_shows f ON e.show_tmdb_id = f.tmdb_id WHERE f.is_following = 1 AND e.air_date_millis >= :now ORDER BY e.air_date_millis ASC")
    suspend fun getUpcomingEpisodes(now: Long): List<TraktCalendarEpisodeEntity>

    /**
     * now is fixed when the Flow is created, and re-runs on table changes use the same value.
     * Episodes that have since aired therefore stay in the list until a new Flow is built with a
     * later now.
     */
    @Query("SELECT e.* FROM trakt_calendar_episodes e INNER JOIN followed_shows f ON e.show_tmdb_id = f.tmdb_id WHERE f.is_following = 1 AND e.air_date_millis >= :now ORDER BY e.air_date_millis ASC")
    fun getUpcomingEpisodesFlow(now: Long): Flow<List<TraktCalendarEpisodeEntity>>

    /**
     * Unlike the list queries, this does not join followed_shows, so it also answers for an
     * unfollowed or ended show. It returns null when nothing airs at or after now.
     */
    @Query("SELECT * FROM trakt_calendar_episodes WHERE show_tmdb_id = :tmdbId AND air_date_millis >= :now ORDER BY air_date_millis ASC LIMIT 1")
    suspend fun getNextEpisode(tmdbId: String, now: Long): TraktCalendarEpisodeEntity?

    @Query("SELECT DISTINCT f.tmdb_id FROM followed_shows f INNER JOIN trakt_calendar_episodes e ON f.tmdb_id = e.show_tmdb_id WHERE f.is_following = 1 AND e.air_date_millis >= :start AND e.air_date_millis < :end")
    suspend fun getShowIdsAiringBetween(start: Long, end: Long): List<String>

    /** Followed shows airing in [start, end) that do not also air in [now, start). */
    @Query("SELECT DISTINCT f.tmdb_id FROM followed_shows f INNER JOIN trakt_calendar_episodes e ON f.tmdb_id = e.show_tmdb_id WHERE f.is_following = 1 AND e.air_date_millis >= :start AND e.air_date_millis < :end AND f.tmdb_id NOT IN (SELECT DISTINCT show_tmdb_id FROM trakt_calendar_episodes WHERE air_date_millis >= :now AND air_date_millis < :start)")
    suspend fun getShowIdsAiringWithinWeek(now: Long, start: Long, end: Long): List<String>

    // --- sync state (single row, id 1) ---

    @Query("SELECT * FROM trakt_calendar_sync_state WHERE id = 1")
    suspend fun getSyncState(): TraktCalendarSyncStateEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateSyncState(state: TraktCalendarSyncStateEntity)

    /**
     * Marks the sync as successful, clears last_sync_error and records the window and the counts;
     * days falls back to the entity's default.
     */
    @Query("UPDATE trakt_calendar_sync_state SET last_sync_at = :timestamp, last_sync_start_date = :startDate, last_sync_days = :days, last_sync_episode_count = :episodeCount, last_sync_show_count = :showCount, last_sync_success = 1, last_sync_error = NULL, last_sync_duration_ms = :durationMs, updated_at = :timestamp WHERE id = 1")
    suspend fun markSyncSuccess(startDate: String?, episodeCount: Int, showCount: Int, durationMs: Long, timestamp: Long, days: Int = TraktCalendarSyncStateEntity.DEFAULT_SYNC_DAYS)

    /**
     * Only the time, the success flag and the error change, so the start date, days and counts
     * from the last successful sync stay in the row.
     */
    @Query("UPDATE trakt_calendar_sync_state SET last_sync_at = :timestamp, last_sync_success = 0, last_sync_error = :error, updated_at = :timestamp WHERE id = 1")
    suspend fun markSyncError(error: String, timestamp: Long)
}
