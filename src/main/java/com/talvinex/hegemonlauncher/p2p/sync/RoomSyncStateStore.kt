package com.talvinex.hegemonlauncher.p2p.sync

import com.talvinex.hegemonlauncher.p2p.db.SyncDao
import com.talvinex.hegemonlauncher.p2p.db.SyncMetaEntity
import com.talvinex.hegemonlauncher.p2p.db.SyncStateEntity

class RoomSyncStateStore(private val dao: SyncDao) : SyncStateStore {
    /**
     * associateBy keeps the last row when two rows share a key.
     */
    override suspend fun records(namespace: String): Map<String, SyncRecord> =
        dao.getSyncStatesForSection(namespace).associateBy({ it.key }, {
            SyncRecord(it.hlc, it.section, it.key, it.isDeleted, it.valueHash, it.origin)
        })
    override suspend fun readAll(): List<SyncStateEntity> = dao.getAllSyncStates()
    override suspend fun writeItems(records: List<SyncRecord>) =
        dao.insertSyncStates(records.map {
            SyncStateEntity(it.hlc, it.section, it.key, it.isDeleted, it.valueHash, it.origin)
        })
    /**
     * Only stores [hlc] as sync metadata; no state rows are deleted by this call.
     */
    override suspend fun pruneBefore(hlc: Long) =
        dao.upsertSyncMeta(SyncMetaEntity(hlc))
    override suspend fun forget(key: String) = dao.deleteSyncState(key)
}
