package com.talvinex.hegemonlauncher.fileshare.db

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.talvinex.hegemonlauncher.p2p.db.Columns
import com.talvinex.hegemonlauncher.p2p.db.bindAll
import com.talvinex.hegemonlauncher.p2p.db.execute
import com.talvinex.hegemonlauncher.p2p.db.queryRows
import com.talvinex.hegemonlauncher.p2p.db.readRows
import kotlinx.coroutines.flow.Flow

/** Room data access for share_files, keyed by connection id plus path. */
class ShareFileDao_Impl(private val __db: RoomDatabase) : ShareFileDao {

    override suspend fun deleteByConnection(connectionId: String) {
        __db.execute("DELETE FROM share_files WHERE connectionId = ?", connectionId)
    }

    override suspend fun findFile(connectionId: String, path: String): ShareFileEntity? =
        __db.queryRows("SELECT * FROM share_files WHERE connectionId = ? AND path = ?", connectionId, path, read = ::readFile)
            .firstOrNull()

    override fun observeFiles(connectionId: String): Flow<List<ShareFileEntity>> =
        createFlow(__db, false, arrayOf("share_files")) { conn ->
            conn.readRows("SELECT * FROM share_files WHERE connectionId = ?", connectionId, read = ::readFile)
        }

    override suspend fun findByConnection(connectionId: String): List<ShareFileEntity> =
        __db.queryRows("SELECT * FROM share_files WHERE connectionId = ?", connectionId, read = ::readFile)

    override suspend fun findByTmdbId(tmdbId: Int): List<ShareFileEntity> =
        __db.queryRows("SELECT * FROM share_files WHERE tmdbId = ? AND kind = 'MOVIE'", tmdbId, read = ::readFile)

    override suspend fun findEpisode(tmdbId: Int, season: Int, episode: Int): List<ShareFileEntity> =
        __db.queryRows(
            "SELECT * FROM share_files WHERE tmdbId = ? AND kind = 'EPISODE' AND season = ? AND ? BETWEEN episode AND episodeEnd",
            tmdbId, season, episode, read = ::readFile,
        )

    /** All rows in one write transaction, through one prepared statement. */
    override suspend fun upsertFiles(files: List<ShareFileEntity>) {
        performSuspending(__db, false, true) { conn ->
            conn.prepare(
                "INSERT OR REPLACE INTO `share_files` (`connectionId`,`path`,`name`,`size`,`modified`,`kind`,`tmdbId`,`season`,`episode`,`episodeEnd`,`title`,`year`,`height`,`manual`,`scannedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
            ).use { st ->
                for (f in files) {
                    st.reset()
                    bindAll(st, arrayOf<Any?>(f.connectionId, f.path, f.name, f.size, f.modified, f.kind, f.tmdbId, f.season,
                        f.episode, f.episodeEnd, f.title, f.year, f.height, f.manual, f.scannedAt))
                    st.step()
                }
            }
        }
    }

    override suspend fun deleteByPaths(connectionId: String, paths: List<String>) {
        if (paths.isEmpty()) return
        val marks = paths.joinToString(",") { "?" }
        __db.execute("DELETE FROM share_files WHERE connectionId = ? AND path IN ($marks)", connectionId, *paths.toTypedArray())
    }

    private fun readFile(st: SQLiteStatement, c: Columns) = ShareFileEntity(
        c.text("connectionId"), c.text("path"), c.text("name"), c.long("size"), c.long("modified"),
        c.text("kind"), c.int("tmdbId"), c.int("season"), c.int("episode"), c.int("episodeEnd"),
        c.text("title"), c.int("year"), c.int("height"), c.bool("manual"), c.long("scannedAt"),
    )
}
