/*
 * Room DAO for two tables: a single sync-state row read by id 1, and a log of last-activities
 * snapshots. The sync-state helpers read or delete before writing, inside transactions. The
 * snapshot list queries sort ascending by inserted_at, so callers get the oldest record first;
 * only the latest-record lookup sorts descending.
 */
package com.talvinex.hegemonlauncher.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface TraktDao {
    // TraktSyncState operations
    @Query("SELECT * FROM trakt_sync_state WHERE id = 1")
    suspend fun getSyncState(): TraktSyncStateEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertSyncState(syncState: TraktSyncStateEntity)

    /**
     * Removes every row, not only id 1, so any stray rows are cleared too.
     */
    @Query("DELETE FROM trakt_sync_state")
    suspend fun deleteSyncState()

    /**
     * Unlike getSyncState, this returns every row whatever its id.
     */
    @Query("SELECT * FROM trakt_sync_state")
    suspend fun getAllSyncStates(): List<TraktSyncStateEntity>

    /**
     * The transaction makes the delete and the default insert one unit, so if the insert fails the
     * delete is rolled back and the table is not left empty.
     */
    @Transaction
    suspend fun resetSyncState() {
        deleteSyncState()
        upsertSyncState(TraktSyncStateEntity.createDefault())
    }

    // Ensure sync state exists - creates it if missing
    @Transaction
    suspend fun ensureSyncStateExists(): TraktSyncStateEntity {
        // Keeping the read and the conditional insert in one transaction stops another writer from
        // interleaving between the null check and the insert.
        val existing = getSyncState()
        if (existing != null) {
            return existing
        }
        val created = TraktSyncStateEntity.createDefault()
        upsertSyncState(created)
        return created
    }

    // TraktLastActivitiesEntity operations
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLastActivities(activities: TraktLastActivitiesEntity)

    // Gets all activity records ordered by insertedAt (oldest first)
    @Query("SELECT * FROM trakt_last_activities ORDER BY inserted_at ASC")
    suspend fun getAllLastActivities(): List<TraktLastActivitiesEntity>

    // Payload hash of the oldest record (returns null if no data exists)
    @Query("SELECT payload_hash FROM trakt_last_activities ORDER BY inserted_at ASC LIMIT 1")
    suspend fun getMinPayloadHash(): String?

    // Get activities with id >= minId, ordered by insertedAt
    @Query("SELECT * FROM trakt_last_activities WHERE id >= :minId ORDER BY inserted_at ASC")
    suspend fun getActivitiesAfter(minId: Long): List<TraktLastActivitiesEntity>

    /**
     * Sorts descending and takes one row, the mirror of getMinPayloadHash; SQLite leaves the order
     * of rows with equal inserted_at unspecified.
     */
    @Query("SELECT * FROM trakt_last_activities ORDER BY inserted_at DESC LIMIT 1")
    suspend fun getLatestActivities(): TraktLastActivitiesEntity?

    @Query("DELETE FROM trakt_last_activities")
    suspend fun clearLastActivities()

    // Date range queries
    @Query("SELECT * FROM trakt_last_activities WHERE inserted_at >= :timestamp ORDER BY inserted_at ASC")
    suspend fun getActivitiesSince(timestamp: Long): List<TraktLastActivitiesEntity>

    /**
     * Uses a strict less-than, so with getActivitiesSince (>=) one timestamp splits the rows with
     * no overlap or gap, e.g. 1000 puts a row at 1000 only in the since list.
     */
    @Query("SELECT * FROM trakt_last_activities WHERE inserted_at < :timestamp ORDER BY inserted_at ASC")
    suspend fun getActivitiesBefore(timestamp: Long): List<TraktLastActivitiesEntity>

}
