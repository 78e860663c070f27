package com.talvinex.hegemonlauncher.p2p.db

/** Sync bookkeeping: one sync_state row per (section, key), and the hlc in sync_meta. */
interface SyncDao {
    suspend fun insertSyncStates(states: List<SyncStateEntity>)

    suspend fun deleteSyncState(section: String)

    suspend fun getSyncStatesForSection(section: String): List<SyncStateEntity>

    suspend fun getAllSyncStates(): List<SyncStateEntity>

    suspend fun upsertSyncMeta(meta: SyncMetaEntity)

    suspend fun getSyncMeta(name: String): Long?
}
