package com.talvinex.hegemonlauncher.fileshare.db

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.sqlite.SQLiteStatement
import com.talvinex.hegemonlauncher.p2p.db.Columns
import com.talvinex.hegemonlauncher.p2p.db.execute
import com.talvinex.hegemonlauncher.p2p.db.queryRows
import com.talvinex.hegemonlauncher.p2p.db.readRows
import kotlinx.coroutines.flow.Flow

/** Room data access for share_connections; connections are listed oldest first. */
class ShareConnectionDao_Impl(private val __db: RoomDatabase) : ShareConnectionDao {

    override fun observeAll(): Flow<List<ShareConnectionEntity>> =
        createFlow(__db, false, arrayOf("share_connections")) { conn ->
            conn.readRows("SELECT * FROM share_connections ORDER BY createdAt ASC", read = ::readConnection)
        }

    override suspend fun getAll(): List<ShareConnectionEntity> =
        __db.queryRows("SELECT * FROM share_connections ORDER BY createdAt ASC", read = ::readConnection)

    override suspend fun getById(id: String): ShareConnectionEntity? =
        __db.queryRows("SELECT * FROM share_connections WHERE id = ?", id, read = ::readConnection).firstOrNull()

    override suspend fun insert(connection: ShareConnectionEntity) {
        __db.execute(
            "INSERT OR REPLACE INTO `share_connections` (`id`,`protocol`,`name`,`host`,`port`,`shareName`,`username`,`domain`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?)",
            connection.id, connection.protocol, connection.name, connection.host, connection.port,
            connection.shareName, connection.username, connection.domain, connection.createdAt,
        )
    }

    override suspend fun deleteById(id: String) {
        __db.execute("DELETE FROM share_connections WHERE id = ?", id)
    }

    private fun readConnection(st: SQLiteStatement, c: Columns) = ShareConnectionEntity(
        c.text("id"), c.text("protocol"), c.text("name"), c.text("host"), c.int("port"),
        c.text("shareName"), c.text("username"), c.text("domain"), c.long("createdAt"),
    )
}
