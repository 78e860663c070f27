/*
 * Backs sync bookkeeping with two tables: sync_state rows, replaced whole on each write, and
 * sync_meta name/value pairs read back as longs. The per-section read and the full read share
 * readState, which maps every column and reads deleted as a boolean.
 */
package com.talvinex.hegemonlauncher.p2p.db

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement

/** Room data access for sync_state and sync_meta. */
class SyncDao_Impl(private val __db: RoomDatabase) : SyncDao {

    override suspend fun insertSyncStates(states: List<SyncStateEntity>) {
        // Each state is written by its own statement, with no transaction opened here. An empty
        // list writes nothing.
        for (s in states) {
            __db.execute(
                "INSERT OR REPLACE INTO `sync_state` (`section`,`key`,`valueHash`,`hlc`,`origin`,`deleted`) VALUES (?,?,?,?,?,?)",
                s.section, s.key, s.valueHash, s.hlc, s.origin, s.deleted,
            )
        }
    }

    override suspend fun deleteSyncState(section: String) {
        __db.execute("DELETE FROM sync_state WHERE section = ?", section)
    }

    override suspend fun getSyncStatesForSection(section: String): List<SyncStateEntity> =
        __db.queryRows("SELECT * FROM sync_state WHERE section = ?", section, read = ::readState)

    override suspend fun getAllSyncStates(): List<SyncStateEntity> =
        __db.queryRows("SELECT * FROM sync_state", read = ::readState)

    override suspend fun upsertSyncMeta(meta: SyncMetaEntity) {
        __db.execute("INSERT OR REPLACE INTO `sync_meta` (`name`,`value`) VALUES (?,?)", meta.name, meta.value)
    }

    /**
     * When no row has that name, the result list is empty and firstOrNull returns null.
     */
    override suspend fun getSyncMeta(name: String): Long? =
        __db.queryRows("SELECT value FROM sync_meta WHERE name = ?", name) { _, c -> c.long("value") }.firstOrNull()

    private fun readState(st: SQLiteStatement, c: Columns) = SyncStateEntity(
        c.text("section"), c.text("key"), c.blob("valueHash"), c.long("hlc"), c.blob("origin"), c.bool("deleted"),
    )
}
