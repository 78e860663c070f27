/*
 * Keeps per-section sync records and the clock value through SyncDao, copying fields one by one
 * between SyncRecord and the Room entities.
 */
package com.talvinex.hegemonlauncher.p2p.sync

import com.talvinex.hegemonlauncher.p2p.db.SyncDao
import com.talvinex.hegemonlauncher.p2p.db.SyncMetaEntity
import com.talvinex.hegemonlauncher.p2p.db.SyncStateEntity

class RoomSyncStateStore(private val dao: SyncDao) : SyncStateStore {
    override suspend fun records(section: String): Map<String, SyncRecord> =
        dao.getSyncStatesForSection(section).associateBy({ it.key }, {
            SyncRecord(it.hlc, it.section, it.key, it.deleted, it.valueHash, it.origin)
        })
    /**
     * A throwaway entity supplies the name used to look up the clock row; its hlc of 0 plays no
     * part.
     */
    override suspend fun loadClock(): Long? = dao.getSyncMeta(SyncMetaEntity(0L).name)
    override suspend fun upsert(records: List<SyncRecord>) =
        dao.insertSyncStates(records.map {
            SyncStateEntity(section = it.section, key = it.key, valueHash = it.valueHash, hlc = it.hlc, origin = it.origin, deleted = it.deleted)
        })
    override suspend fun saveClock(hlc: Long) =
        dao.upsertSyncMeta(SyncMetaEntity(hlc))
    override suspend fun clear(section: String) = dao.deleteSyncState(section)
}
