/*
 * Maps MediaAccountDao onto SQL against media_accounts. Reads go through queryRows or readRows and
 * become entities through readAccount. Writes go through execute with bound arguments.
 * observeAccounts wraps the same list query in a Room flow.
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

/** Room data access for media_accounts, listed oldest first. */
class MediaAccountDao_Impl(private val __db: RoomDatabase) : MediaAccountDao {

    /**
     * Re-runs the query whenever media_accounts is invalidated and emits the full sorted list each
     * time.
     */
    override fun observeAccounts(): Flow<List<MediaAccountEntity>> =
        createFlow(__db, false, arrayOf("media_accounts")) { conn ->
            conn.readRows("SELECT * FROM media_accounts ORDER BY createdAt ASC", read = ::readAccount)
        }

    override suspend fun getAccounts(): List<MediaAccountEntity> =
        __db.queryRows("SELECT * FROM media_accounts ORDER BY createdAt ASC", read = ::readAccount)

    /**
     * Null when no row has the id.
     */
    override suspend fun getAccount(id: String): MediaAccountEntity? =
        __db.queryRows("SELECT * FROM media_accounts WHERE id = ?", id, read = ::readAccount).firstOrNull()

    /**
     * OR REPLACE makes a conflicting insert overwrite the whole row, so callers pass every field,
     * including the uid lists.
     */
    override suspend fun insertAccount(mediaAccountEntity: MediaAccountEntity) {
        val e = mediaAccountEntity
        __db.execute(
            "INSERT OR REPLACE INTO `media_accounts` (`id`,`type`,`name`,`createdAt`,`lastScanAt`,`needsReauth`,`pendingUids`,`notifiedUids`) VALUES (?,?,?,?,?,?,?,?)",
            e.id, e.type, e.name, e.createdAt, e.lastScanAt, e.needsReauth, e.pendingUids, e.notifiedUids,
        )
    }

    override suspend fun deleteAccount(id: String) {
        __db.execute("DELETE FROM media_accounts WHERE id = ?", id)
    }

    /**
     * The arguments follow the entity's constructor order; st is unused here.
     */
    private fun readAccount(st: SQLiteStatement, c: Columns) = MediaAccountEntity(
        c.text("id"), c.text("type"), c.text("name"), c.long("createdAt"), c.long("lastScanAt"),
        c.bool("needsReauth"), c.text("pendingUids"), c.text("notifiedUids"),
    )
}
