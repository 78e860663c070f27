/*
 * Room DAO for a one-row Simkl sync state table: it reads the row with id 1, replaces it on
 * insert, clears it, and creates a default row on first access.
 */
package com.talvinex.hegemonlauncher.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SimklDao {

    /**
     * Rows stored under any id other than 1 are never returned here.
     */
    @Query("SELECT * FROM simkl_sync_state WHERE id = 1")
    suspend fun getSyncState(): SimklSyncStateEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSyncState(state: SimklSyncStateEntity)
    
    @Query("DELETE FROM simkl_sync_state")
    suspend fun clearSyncState()

    /**
     * Get current sync state or create default if missing
     */
    suspend fun ensureSyncStateExists(): SimklSyncStateEntity {
        return getSyncState() ?: run {
            val default = SimklSyncStateEntity.defaultEntity()
            insertSyncState(default)
            default
        }
    }
}
