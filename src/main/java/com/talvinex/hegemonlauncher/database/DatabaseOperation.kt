/*
 * Acts as a single-function object that a caller invokes with either an open SQLite connection or
 * an Orbit intent context, and dispatches on the opcode to one of six operations. Opcodes 0 to 4
 * each prepare one parameterized statement against the movies, share_files, share_roots or
 * mediaserver_crawl tables. Each binds the two string arguments, steps the statement and closes it
 * in a finally block, and the two SELECTs map the first matching row to an entity or return null.
 * Any other opcode runs no SQL and returns a copy of the view-model state with one content row
 * retitled. The caller must pass the receiver type that matches the opcode, because each branch
 * casts without checking.
 */
package com.talvinex.hegemonlauncher.database

import app.util.ColumnLookup
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import org.orbitmvi.orbit.syntax.IntentContext

import com.talvinex.hegemonlauncher.fileshare.db.ShareFileEntity
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerCrawlEntity
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.viewmodel.ContentRowState

/**
 * Runs one of several database queries, or a content row update, chosen by [opcode].
 */
class DatabaseOperation(
    val opcode: Int,
    val firstArg: String?,
    val secondArg: String?,
) : (Any?) -> Any? {
    /**
     * The arguments are copied into locals and db is cast per branch, so a mismatched receiver
     * type fails with ClassCastException, and opcode 0 throws NullPointerException when firstArg
     * is null because of the !! assertion.
     */
    override fun invoke(db: Any?): Any? {
        val first = firstArg
        val second = secondArg
        return when (opcode) {
            0 -> updateWatchStatus(db as SQLiteConnection, first!!, second)
            1 -> updateLogoPath(db as SQLiteConnection, first, second)
            2 -> shareFileByPath(db as SQLiteConnection, first, second)
            3 -> deleteShareRootByValues(db as SQLiteConnection, first, second)
            4 -> mediaServerCrawlByValues(db as SQLiteConnection, first, second)
            else -> setContentRowTitle(db, first, second)
        }
    }

    /**
     * Returns the changed-row count that the connection reports after the single step, so 1 means
     * the movie row existed and 0 means no row matched. A null movieId is bound as SQL NULL, and
     * since = NULL never compares true, such a call updates nothing and returns 0.
     */
    private fun updateWatchStatus(db: SQLiteConnection, status: String, movieId: String?): Int {
        val sql = "UPDATE movies SET watch_status = ? WHERE movie_id = ?"
        val stmt = db.prepare(sql)
        try {
            stmt.bindText(1, status)
            if (movieId == null) {
                stmt.bindNull(2)
            } else {
                stmt.bindText(2, movieId)
            }
            stmt.step()
            return getTotalChangedRows(db)
        } finally {
            // The finally block closes the statement even when binding or stepping throws, so no
            // prepared statement outlives the call.
            stmt.close()
        }
    }

    /**
     * Returns Unit, so the dispatcher hands back Unit for opcode 1 rather than a row count; either
     * argument may be null and is then bound as SQL NULL.
     */
    private fun updateLogoPath(db: SQLiteConnection, logoPath: String?, id: String?) {
        val sql = "UPDATE movies SET logo_path = ? WHERE movie_id = ?"
        val stmt = db.prepare(sql)
        try {
            if (logoPath == null) {
                stmt.bindNull(1)
            } else {
                stmt.bindText(1, logoPath)
            }
            if (id == null) {
                stmt.bindNull(2)
            } else {
                stmt.bindText(2, id)
            }
            stmt.step()
        } finally {
            stmt.close()
        }
    }

    /**
     * Looks up a single file record by connection and path; only the first row from step() is
     * read, and a query with no match returns null.
     */
    private fun shareFileByPath(db: SQLiteConnection, connId: String?, path: String?): ShareFileEntity? {
        val sql = "SELECT * FROM share_files WHERE connectionId = ? AND path = ?"
        val stmt = db.prepare(sql)
        try {
            if (connId == null) {
                stmt.bindNull(1)
            } else {
                stmt.bindText(1, connId)
            }
            if (path == null) {
                stmt.bindNull(2)
            } else {
                stmt.bindText(2, path)
            }
            // Column positions are resolved by name from the prepared statement before stepping,
            // so the mapping does not depend on the column order that SELECT * produces.
            val connCol = ColumnLookup.getColumnIndexOrThrow(stmt, "connectionId")
            val pathCol = ColumnLookup.getColumnIndexOrThrow(stmt, "path")
            val nameCol = ColumnLookup.getColumnIndexOrThrow(stmt, "name")
            val sizeCol = ColumnLookup.getColumnIndexOrThrow(stmt, "size")
            val modCol = ColumnLookup.getColumnIndexOrThrow(stmt, "modified")
            val kindCol = ColumnLookup.getColumnIndexOrThrow(stmt, "kind")
            val tmdbCol = ColumnLookup.getColumnIndexOrThrow(stmt, "tmdbId")
            val seasonCol = ColumnLookup.getColumnIndexOrThrow(stmt, "season")
            val epCol = ColumnLookup.getColumnIndexOrThrow(stmt, "episode")
            val epEndCol = ColumnLookup.getColumnIndexOrThrow(stmt, "episodeEnd")
            val titleCol = ColumnLookup.getColumnIndexOrThrow(stmt, "title")
            val yearCol = ColumnLookup.getColumnIndexOrThrow(stmt, "year")
            val heightCol = ColumnLookup.getColumnIndexOrThrow(stmt, "height")
            val manualCol = ColumnLookup.getColumnIndexOrThrow(stmt, "manual")
            val scannedCol = ColumnLookup.getColumnIndexOrThrow(stmt, "scannedAt")
            // step() returns true when a row is available. Integer columns come back as Long and
            // are narrowed with toInt(), and the manual flag treats any nonzero value as true, so
            // a stored 2 reads as true and 0 as false.
            return if (stmt.step()) {
                ShareFileEntity(
                    connectionId = stmt.getText(connCol),
                    path = stmt.getText(pathCol),
                    name = stmt.getText(nameCol),
                    size = stmt.getLong(sizeCol),
                    modified = stmt.getLong(modCol),
                    kind = stmt.getText(kindCol),
                    tmdbId = stmt.getLong(tmdbCol).toInt(),
                    season = stmt.getLong(seasonCol).toInt(),
                    episode = stmt.getLong(epCol).toInt(),
                    episodeEnd = stmt.getLong(epEndCol).toInt(),
                    title = stmt.getText(titleCol),
                    year = stmt.getLong(yearCol).toInt(),
                    height = stmt.getLong(heightCol).toInt(),
                    manual = stmt.getLong(manualCol).toInt() != 0,
                    scannedAt = stmt.getLong(scannedCol)
                )
            } else {
                null
            }
        } finally {
            stmt.close()
        }
    }

    /**
     * Removes every share root row that matches both values and returns Unit; zero matches is not
     * an error.
     */
    private fun deleteShareRootByValues(db: SQLiteConnection, connId: String?, path: String?) {
        val sql = "DELETE FROM share_roots WHERE connectionId = ? AND path = ?"
        val stmt = db.prepare(sql)
        try {
            if (connId == null) {
                stmt.bindNull(1)
            } else {
                stmt.bindText(1, connId)
            }
            if (path == null) {
                stmt.bindNull(2)
            } else {
                stmt.bindText(2, path)
            }
            stmt.step()
        } finally {
            stmt.close()
        }
    }

    /**
     * Reads the crawl bookkeeping row for one server library, following the same bind, resolve,
     * step and map sequence as the share file lookup.
     */
    private fun mediaServerCrawlByValues(db: SQLiteConnection, uid: String?, libraryId: String?): MediaServerCrawlEntity? {
        val sql = "SELECT * FROM mediaserver_crawl WHERE serverUid = ? AND libraryId = ?"
        val stmt = db.prepare(sql)
        try {
            if (uid == null) {
                stmt.bindNull(1)
            } else {
                stmt.bindText(1, uid)
            }
            if (libraryId == null) {
                stmt.bindNull(2)
            } else {
                stmt.bindText(2, libraryId)
            }
            val uidCol = ColumnLookup.getColumnIndexOrThrow(stmt, "serverUid")
            val libCol = ColumnLookup.getColumnIndexOrThrow(stmt, "libraryId")
            val startCol = ColumnLookup.getColumnIndexOrThrow(stmt, "nextStart")
            val passCol = ColumnLookup.getColumnIndexOrThrow(stmt, "passStartedAt")
            val fullCol = ColumnLookup.getColumnIndexOrThrow(stmt, "isFull")
            val fullAtCol = ColumnLookup.getColumnIndexOrThrow(stmt, "lastFullAt")
            val runCol = ColumnLookup.getColumnIndexOrThrow(stmt, "lastRunAt")
            val progCol = ColumnLookup.getColumnIndexOrThrow(stmt, "inProgress")
            // isFull and inProgress are stored as integers and decoded with != 0; nextStart is
            // narrowed from Long to Int, while the timestamp fields stay Long.
            return if (stmt.step()) {
                MediaServerCrawlEntity(
                    serverUid = stmt.getText(uidCol),
                    libraryId = stmt.getText(libCol),
                    nextStart = stmt.getLong(startCol).toInt(),
                    passStartedAt = stmt.getLong(passCol),
                    isFull = stmt.getLong(fullCol).toInt() != 0,
                    lastFullAt = stmt.getLong(fullAtCol),
                    lastRunAt = stmt.getLong(runCol),
                    inProgress = stmt.getLong(progCol).toInt() != 0
                )
            } else {
                null
            }
        } finally {
            stmt.close()
        }
    }

    /**
     * Works on in-memory state rather than SQL: db must be an IntentContext whose state is a
     * ContentRowState, otherwise the casts throw.
     */
    private fun setContentRowTitle(db: Any?, rowId: String?, newTitle: String?): Any {
        val state = (db as IntentContext<*>).state as ContentRowState
        // Every row whose id equals rowId is retitled, duplicates included. With rows a and b and
        // rowId b, only b changes, and a null newTitle becomes an empty string.
        val updatedRows = state.contentRows.map { row ->
            if (row.id == rowId) {
                row.copy(title = newTitle ?: "")
            } else {
                row
            }
        }
        // A new state object is returned even when no row matched, in which case its list holds
        // the same rows as before.
        return state.copy(contentRows = updatedRows)
    }
}
