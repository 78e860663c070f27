/*
 * Runs each ScreensaverImageDao query directly on an SQLiteConnection through performSuspending,
 * passing read-only for queries and a transaction for writes. Both reads share one helper that
 * binds the arguments, finds the columns by name and maps each row to a ScreensaverImageEntity.
 * insert goes through an adapter that writes all fifteen columns with INSERT OR REPLACE.
 */
package com.talvinex.hegemonlauncher.screensaver.store

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/** Hand-written form of the Room DAO for screensaver_images. */
class ScreensaverImageDao_Impl(private val __db: RoomDatabase) : ScreensaverImageDao {

    private val __insertAdapter = object : EntityInsertAdapter<ScreensaverImageEntity>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `screensaver_images` (`id`,`theme`,`file`,`bytes`,`width`,`height`,`author`,`license`,`licenseUrl`,`sourceName`,`pageUrl`,`downloadedAt`,`title`,`meta`,`lastShownAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Bind positions are 1-based and must follow the column order in createQuery. width and
        // height are widened to Long here and narrowed back with toInt when read.
        override fun bind(statement: SQLiteStatement, entity: ScreensaverImageEntity) {
            statement.bindText(1, entity.id)
            statement.bindText(2, entity.theme)
            statement.bindText(3, entity.file)
            statement.bindLong(4, entity.bytes)
            statement.bindLong(5, entity.width.toLong())
            statement.bindLong(6, entity.height.toLong())
            statement.bindText(7, entity.author)
            statement.bindText(8, entity.license)
            // Null optional fields are bound as NULL explicitly, and the reader checks isNull
            // before reading, so null comes back as null.
            entity.licenseUrl?.let { statement.bindText(9, it) } ?: statement.bindNull(9)
            statement.bindText(10, entity.sourceName)
            entity.pageUrl?.let { statement.bindText(11, it) } ?: statement.bindNull(11)
            statement.bindLong(12, entity.downloadedAt)
            statement.bindText(13, entity.title)
            entity.meta?.let { statement.bindText(14, it) } ?: statement.bindNull(14)
            statement.bindLong(15, entity.lastShownAt)
        }
    }

    /**
     * The query takes no arguments, so the bind step is empty.
     */
    override suspend fun getAll(): List<ScreensaverImageEntity> =
        performSuspending(__db, true, false) { conn -> query(conn, "SELECT * FROM screensaver_images") {} }

    /**
     * For themes ["a", "b"] the SQL becomes "... WHERE theme IN (?,?)", and the two themes bind to
     * positions 1 and 2.
     */
    override suspend fun getByThemes(themes: List<String>): List<ScreensaverImageEntity> {
        val sql = StringBuilder("SELECT * FROM screensaver_images WHERE theme IN (")
        appendPlaceholders(sql, themes.size)
        sql.append(")")
        return performSuspending(__db, true, false) { conn ->
            query(conn, sql.toString()) { st -> themes.forEachIndexed { i, t -> st.bindText(i + 1, t) } }
        }
    }

    override suspend fun insert(image: ScreensaverImageEntity) {
        performSuspending(__db, false, true) { conn -> bindEntity(this, image, conn) }
    }

    override suspend fun deleteByIds(ids: List<String>) {
        // With no ids nothing is deleted, and no statement or write transaction is started.
        if (ids.isEmpty()) return
        val sql = StringBuilder("DELETE FROM screensaver_images WHERE id IN (")
        appendPlaceholders(sql, ids.size)
        sql.append(")")
        // One statement deletes every listed id. RoomImageIndex passes at most 500 ids per call,
        // which keeps the placeholder count under SQLite's variable limit.
        performSuspending(__db, false, true) { conn ->
            conn.prepare(sql.toString()).use { st ->
                ids.forEachIndexed { i, id -> st.bindText(i + 1, id) }
                st.step()
            }
        }
    }

    /**
     * Removes every row in one statement; only the table is affected.
     */
    override suspend fun deleteAll() {
        performSuspending(__db, false, true) { conn ->
            conn.prepare("DELETE FROM screensaver_images").use { it.step() }
        }
    }

    override suspend fun markLastShown(id: String, at: Long) {
        performSuspending(__db, false, true) { conn ->
            conn.prepare("UPDATE screensaver_images SET lastShownAt = ? WHERE id = ?").use { st ->
                st.bindLong(1, at)
                st.bindText(2, id)
                st.step()
            }
        }
    }

    /**
     * Column indexes are looked up by name once, before stepping, and getColumnIndexOrThrow throws
     * if the table lacks a column. A query with no rows returns an empty list.
     */
    private fun query(conn: SQLiteConnection, sql: String, bind: (SQLiteStatement) -> Unit): List<ScreensaverImageEntity> =
        conn.prepare(sql).use { st ->
            bind(st)
            val cId = getColumnIndexOrThrow(st, "id")
            val cTheme = getColumnIndexOrThrow(st, "theme")
            val cFile = getColumnIndexOrThrow(st, "file")
            val cBytes = getColumnIndexOrThrow(st, "bytes")
            val cWidth = getColumnIndexOrThrow(st, "width")
            val cHeight = getColumnIndexOrThrow(st, "height")
            val cAuthor = getColumnIndexOrThrow(st, "author")
            val cLicense = getColumnIndexOrThrow(st, "license")
            val cLicenseUrl = getColumnIndexOrThrow(st, "licenseUrl")
            val cSource = getColumnIndexOrThrow(st, "sourceName")
            val cPage = getColumnIndexOrThrow(st, "pageUrl")
            val cAt = getColumnIndexOrThrow(st, "downloadedAt")
            val cTitle = getColumnIndexOrThrow(st, "title")
            val cMeta = getColumnIndexOrThrow(st, "meta")
            val cShown = getColumnIndexOrThrow(st, "lastShownAt")
            val out = ArrayList<ScreensaverImageEntity>()
            // step returns true for each row and false after the last one.
            while (st.step()) {
                out += ScreensaverImageEntity(
                    id = st.getText(cId),
                    theme = st.getText(cTheme),
                    file = st.getText(cFile),
                    bytes = st.getLong(cBytes),
                    width = st.getLong(cWidth).toInt(),
                    height = st.getLong(cHeight).toInt(),
                    author = st.getText(cAuthor),
                    license = st.getText(cLicense),
                    licenseUrl = if (st.isNull(cLicenseUrl)) null else st.getText(cLicenseUrl),
                    sourceName = st.getText(cSource),
                    pageUrl = if (st.isNull(cPage)) null else st.getText(cPage),
                    downloadedAt = st.getLong(cAt),
                    title = st.getText(cTitle),
                    meta = if (st.isNull(cMeta)) null else st.getText(cMeta),
                    lastShownAt = st.getLong(cShown),
                )
            }
            out
        }

    companion object {
        /** Body of [insert]: writes one row on the given connection. */
        @JvmStatic
        fun bindEntity(dao: ScreensaverImageDao_Impl, image: ScreensaverImageEntity, connection: SQLiteConnection) {
            // The companion may reach the private adapter, so insert delegates here with its
            // connection.
            dao.__insertAdapter.insert(connection, image)
        }
    }
}
