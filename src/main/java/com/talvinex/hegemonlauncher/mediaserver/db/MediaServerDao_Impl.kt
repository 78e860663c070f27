/*
 * Maps MediaServerDao onto SQL against media_servers. Rows become entities through readServer, and
 * writes bind their arguments through execute. Lookups by serverUid share one query, which
 * getServerFlow reuses, so it emits once rather than observing.
 */
package com.talvinex.hegemonlauncher.mediaserver.db

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.sqlite.SQLiteStatement
import com.talvinex.hegemonlauncher.p2p.db.Columns
import com.talvinex.hegemonlauncher.p2p.db.execute
import com.talvinex.hegemonlauncher.p2p.db.queryRows
import com.talvinex.hegemonlauncher.p2p.db.readRows
import kotlinx.coroutines.flow.Flow

/** Room data access for media_servers, addressed by id or by serverUid; listed oldest first. */
class MediaServerDao_Impl(private val __db: RoomDatabase) : MediaServerDao {

    /**
     * Emits the full oldest-first list again each time media_servers is invalidated.
     */
    override fun observeServers(): Flow<List<MediaServerEntity>> =
        createFlow(__db, false, arrayOf("media_servers")) { conn ->
            conn.readRows("SELECT * FROM media_servers ORDER BY createdAt ASC", read = ::readServer)
        }

    override suspend fun getServers(): List<MediaServerEntity> =
        __db.queryRows("SELECT * FROM media_servers ORDER BY createdAt ASC", read = ::readServer)

    /**
     * Looks up by the row id, not by serverUid; null when there is no match.
     */
    override suspend fun getServer(id: String): MediaServerEntity? =
        __db.queryRows("SELECT * FROM media_servers WHERE id = ?", id, read = ::readServer).firstOrNull()

    /**
     * Takes the first matching row if several share the serverUid; null when none does.
     */
    override suspend fun getServerByUid(serverUid: String): MediaServerEntity? =
        __db.queryRows("SELECT * FROM media_servers WHERE serverUid = ?", serverUid, read = ::readServer).firstOrNull()

    /**
     * Writes thirteen columns. The values must stay in the same order as the column list, and a
     * conflicting row is replaced whole.
     */
    override suspend fun insertServer(mediaServerEntity: MediaServerEntity) {
        val e = mediaServerEntity
        __db.execute(
            "INSERT OR REPLACE INTO `media_servers` (`id`,`type`,`serverUid`,`name`,`userId`,`userName`,`addresses`,`version`,`createdAt`,`lastConnectedAt`,`accountId`,`status`,`syncPlayback`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)",
            e.id, e.type, e.serverUid, e.name, e.userId, e.userName, e.addresses, e.version, e.createdAt,
            e.lastConnectedAt, e.accountId, e.status, e.syncPlayback,
        )
    }

    /** A one-shot read by serverUid, like [getServerByUid]. */
    override suspend fun getServerFlow(serverUid: String): MediaServerEntity? = getServerByUid(serverUid)

    /**
     * Changes only lastConnectedAt; an unknown id matches no row.
     */
    override suspend fun updateLastConnectedAt(id: String, timestamp: Long) {
        __db.execute("UPDATE media_servers SET lastConnectedAt = ? WHERE id = ?", timestamp, id)
    }

    override suspend fun setSyncPlayback(id: String, enabled: Boolean) {
        __db.execute("UPDATE media_servers SET syncPlayback = ? WHERE id = ?", enabled, id)
    }

    /**
     * Deletes by id, not by serverUid.
     */
    override suspend fun deleteServer(id: String) {
        __db.execute("DELETE FROM media_servers WHERE id = ?", id)
    }

    /**
     * accountId and status may be NULL and are read as nullable; every other column is read as
     * required, in constructor order.
     */
    private fun readServer(st: SQLiteStatement, c: Columns) = MediaServerEntity(
        c.text("id"), c.text("type"), c.text("serverUid"), c.text("name"), c.text("userId"),
        c.text("userName"), c.text("addresses"), c.text("version"), c.long("createdAt"),
        c.long("lastConnectedAt"), c.textOrNull("accountId"), c.textOrNull("status"), c.bool("syncPlayback"),
    )
}
