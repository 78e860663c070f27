/*
 * Persists catalog snapshots as rows of mediaserver_snapshots through the shared execute and
 * queryRows helpers, reading columns by name so the SELECT * column order does not matter.
 */
package com.talvinex.hegemonlauncher.mediaserver.db

import androidx.room.RoomDatabase
import com.talvinex.hegemonlauncher.p2p.db.execute
import com.talvinex.hegemonlauncher.p2p.db.queryRows

/** Room data access for mediaserver_snapshots: one saved catalog snapshot per server. */
class MediaServerSnapshotDao_Impl(private val __db: RoomDatabase) : MediaServerSnapshotDao {

    override suspend fun saveSnapshot(snapshot: MediaServerSnapshotEntity) {
        // INSERT OR REPLACE means a save that collides on a unique key overwrites the stored row
        // instead of failing; the change count that execute returns is dropped.
        __db.execute(
            "INSERT OR REPLACE INTO `mediaserver_snapshots` (`serverUid`,`json`,`savedAt`) VALUES (?,?,?)",
            snapshot.serverUid, snapshot.json, snapshot.savedAt,
        )
    }

    /**
     * firstOrNull turns an empty result into null, so an unknown serverUid loads as null rather
     * than throwing.
     */
    override suspend fun loadSnapshot(serverUid: String): MediaServerSnapshotEntity? =
        __db.queryRows("SELECT * FROM mediaserver_snapshots WHERE serverUid = ?", serverUid) { _, c ->
            MediaServerSnapshotEntity(c.text("serverUid"), c.text("json"), c.long("savedAt"))
        }.firstOrNull()

    override suspend fun deleteSnapshot(serverUid: String) {
        __db.execute("DELETE FROM mediaserver_snapshots WHERE serverUid = ?", serverUid)
    }
}
