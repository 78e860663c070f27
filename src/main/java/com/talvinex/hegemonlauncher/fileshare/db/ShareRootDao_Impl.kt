package com.talvinex.hegemonlauncher.fileshare.db

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.sqlite.SQLiteStatement
import com.talvinex.hegemonlauncher.p2p.db.Columns
import com.talvinex.hegemonlauncher.p2p.db.execute
import com.talvinex.hegemonlauncher.p2p.db.queryRows
import com.talvinex.hegemonlauncher.p2p.db.readRows
import kotlinx.coroutines.flow.Flow

/** Room data access for share_roots, keyed by connection id plus path. */
class ShareRootDao_Impl(private val __db: RoomDatabase) : ShareRootDao {

    override suspend fun upsertRoot(entity: ShareRootEntity) {
        __db.execute(
            "INSERT OR REPLACE INTO `share_roots` (`connectionId`,`path`,`kind`) VALUES (?,?,?)",
            entity.connectionId, entity.path, entity.kind,
        )
    }

    override suspend fun findRoots(connectionId: String): List<ShareRootEntity> =
        __db.queryRows("SELECT * FROM share_roots WHERE connectionId = ? ORDER BY path", connectionId, read = ::readRoot)

    override suspend fun deleteRoot(connectionId: String, path: String) {
        __db.execute("DELETE FROM share_roots WHERE connectionId = ? AND path = ?", connectionId, path)
    }

    override suspend fun deleteRootsByConnection(connectionId: String) {
        __db.execute("DELETE FROM share_roots WHERE connectionId = ?", connectionId)
    }

    override fun observeRoots(connectionId: String): Flow<List<ShareRootEntity>> =
        createFlow(__db, false, arrayOf("share_roots")) { conn ->
            conn.readRows("SELECT * FROM share_roots WHERE connectionId = ? ORDER BY path", connectionId, read = ::readRoot)
        }

    private fun readRoot(st: SQLiteStatement, c: Columns) =
        ShareRootEntity(c.text("connectionId"), c.text("path"), c.text("kind"))
}
