/*
 * Translates the item DAO into SQL on mediaserver_items. upsertAll writes batches in one
 * transaction, and reads map rows through readItem. List-based queries build one placeholder per
 * value with marks and spread the values after the fixed arguments. Reads cover paging a server's
 * crawled items, lookups by TMDB id, title or remote id, and year-filtered lists; deletes clear
 * items by crawl age, kind, server or remote id.
 */
package com.talvinex.hegemonlauncher.mediaserver.db

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.talvinex.hegemonlauncher.p2p.db.Columns
import com.talvinex.hegemonlauncher.p2p.db.bindAll
import com.talvinex.hegemonlauncher.p2p.db.execute
import com.talvinex.hegemonlauncher.p2p.db.queryRows

/** Room data access for mediaserver_items (key serverUid + remoteId). */
class MediaServerItemDao_Impl(private val __db: RoomDatabase) : MediaServerItemDao() {

    /** All rows in one write transaction, through one prepared statement. */
    override suspend fun upsertAll(rows: List<MediaServerItemEntity>) {
        // An empty batch returns before a transaction is opened.
        if (rows.isEmpty()) return
        performSuspending(__db, false, true) { conn ->
            conn.prepare(
                "INSERT OR REPLACE INTO `mediaserver_items` (`serverUid`,`remoteId`,`kind`,`tmdbId`,`imdbId`,`title`,`updatedAt`,`year`,`addedAt`,`rating`,`is4k`,`poster`,`backdrop`,`logo`,`libraryId`,`crawledAt`,`titleNorm`,`tech`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
            ).use { st ->
                for (e in rows) {
                    // Reset lets the same prepared statement run again for the next row. Every
                    // placeholder is rebound below, so no value carries over from the previous
                    // row.
                    st.reset()
                    // rating is the tenth placeholder (serverUid 1 through addedAt 9, then rating
                    // 10), so index 10 below overwrites the null passed in this array; the array
                    // order must match the column list.
                    bindAll(st, arrayOf<Any?>(e.serverUid, e.remoteId, e.kind, e.tmdbId, e.imdbId, e.title, e.updatedAt, e.year,
                        e.addedAt, null, e.is4k, e.poster, e.backdrop, e.logo, e.libraryId, e.crawledAt, e.titleNorm, e.tech))
                    // bindAll knows no Double; the rating is bound here.
                    if (e.rating == null) st.bindNull(10) else st.bindDouble(10, e.rating)
                    // Each step runs the insert for one row.
                    st.step()
                }
            }
        }
    }

    override suspend fun getAllForServer(serverUid: String?): List<MediaServerItemEntity> =
        __db.queryRows("SELECT * FROM mediaserver_items WHERE serverUid = ?", serverUid, read = ::readItem)

    /**
     * Returns only crawled rows (crawledAt > 0), newest added first with title breaking ties.
     * LIMIT and OFFSET are bound after the kinds, so offset 40 with limit 20 returns rows 41 to
     * 60.
     */
    override suspend fun findPage(serverUid: String, kinds: List<String>, offset: Int, limit: Int): List<MediaServerItemEntity> =
        __db.queryRows(
            "SELECT * FROM mediaserver_items WHERE serverUid = ? AND crawledAt > 0 AND kind IN (${marks(kinds)}) ORDER BY addedAt DESC, title LIMIT ? OFFSET ?",
            serverUid, *kinds.toTypedArray(), limit, offset, read = ::readItem,
        )

    /**
     * Searches every server, newest update first.
     */
    override suspend fun findByTmdbIdAndKindOnly(tmdbId: Int, mediaType: String): List<MediaServerItemEntity> =
        __db.queryRows("SELECT * FROM mediaserver_items WHERE tmdbId = ? AND kind = ? ORDER BY updatedAt DESC", tmdbId, mediaType, read = ::readItem)

    /**
     * A bound of 0 switches that side off: minYear 1990 with maxYear 0 keeps years from 1990 on.
     * Any active bound drops rows with a NULL year. The extra order keys keep the order stable
     * when update times tie.
     */
    override suspend fun findByFilters(minYear: Int, maxYear: Int, serverUid: String, kinds: List<String>): List<MediaServerItemEntity> =
        __db.queryRows(
            "SELECT * FROM mediaserver_items WHERE (? = 0 OR (year IS NOT NULL AND year >= ?)) AND (? = 0 OR (year IS NOT NULL AND year <= ?)) " +
                "AND serverUid = ? AND kind IN (${marks(kinds)}) ORDER BY updatedAt DESC, tmdbId ASC, remoteId ASC",
            minYear, minYear, maxYear, maxYear, serverUid, *kinds.toTypedArray(), read = ::readItem,
        )

    /**
     * Runs the same query as findByTmdbIdAndKindOnly.
     */
    override suspend fun findByTmdbIdOnly(tmdbId: Int, mediaType: String): List<MediaServerItemEntity> =
        findByTmdbIdAndKindOnly(tmdbId, mediaType)

    /**
     * Matches the normalised title exactly, capped at 6000 rows.
     */
    override suspend fun findByTitleAndKind(serverUid: String, titleNorm: String, kind: String): List<MediaServerItemEntity> =
        __db.queryRows("SELECT * FROM mediaserver_items WHERE serverUid = ? AND titleNorm = ? AND kind = ? LIMIT 6000", serverUid, titleNorm, kind, read = ::readItem)

    /** Crawled rows whose normalised title holds all three terms; titles starting with [genre] come first, 12 at most. */
    override suspend fun searchByFields(serverUid: String, kind: String, title: String, year: String, genre: String): List<MediaServerItemEntity> =
        __db.queryRows(
            "SELECT * FROM mediaserver_items WHERE serverUid = ? AND crawledAt > 0 AND titleNorm LIKE '%' || ? || '%' AND titleNorm LIKE '%' || ? || '%' AND titleNorm LIKE '%' || ? || '%' ORDER BY CASE WHEN titleNorm LIKE ? || '%' THEN 0 ELSE 1 END, addedAt DESC LIMIT ?",
            serverUid, kind, title, year, genre, 12, read = ::readItem,
        )

    /**
     * Searches all servers, capped at 500 rows; findByTmdbId below is per server and returns at
     * most one row.
     */
    override suspend fun findByTmdbIdAndKind(tmdbId: Int, kind: String): List<MediaServerItemEntity> =
        __db.queryRows("SELECT * FROM mediaserver_items WHERE tmdbId = ? AND kind = ? LIMIT 500", tmdbId, kind, read = ::readItem)

    override suspend fun findByTmdbId(serverUid: String, tmdbId: Int, kind: String): List<MediaServerItemEntity> =
        __db.queryRows("SELECT * FROM mediaserver_items WHERE serverUid = ? AND tmdbId = ? AND kind = ? LIMIT 1", serverUid, tmdbId, kind, read = ::readItem)

    /**
     * An empty id list returns at once without querying.
     */
    override suspend fun findByServerAndRemoteIds(serverUid: String, remoteIds: List<String>): List<MediaServerItemEntity> =
        if (remoteIds.isEmpty()) emptyList()
        else __db.queryRows(
            "SELECT * FROM mediaserver_items WHERE serverUid = ? AND remoteId IN (${marks(remoteIds)})",
            serverUid, *remoteIds.toTypedArray(), read = ::readItem,
        )

    /** Rows of library [kind] (the caller passes the library id) left over from before the crawl at [crawledBefore]. */
    override suspend fun deleteStaleItems(crawledBefore: Long, serverUid: String, kind: String) {
        // Only crawled rows are removed, so rows with crawledAt 0 survive.
        __db.execute("DELETE FROM mediaserver_items WHERE serverUid = ? AND libraryId = ? AND crawledAt > 0 AND crawledAt < ?", serverUid, kind, crawledBefore)
    }

    override suspend fun deleteCrawledBefore(serverUid: String, crawledBefore: Long) {
        // Removes the server's rows that have no library and an updatedAt older than the cutoff;
        // rows with a library are untouched.
        __db.execute("DELETE FROM mediaserver_items WHERE serverUid = ? AND updatedAt < ? AND libraryId IS NULL", serverUid, crawledBefore)
    }

    /**
     * Applies to every server.
     */
    override suspend fun deleteByKind(kind: String) {
        __db.execute("DELETE FROM mediaserver_items WHERE kind = ?", kind)
    }

    override suspend fun clearAll() {
        __db.execute("DELETE FROM mediaserver_items")
    }

    override suspend fun deleteForServer(serverUid: String) {
        __db.execute("DELETE FROM mediaserver_items WHERE serverUid = ?", serverUid)
    }

    /**
     * Keeps only the listed remote ids of that kind on the server; rows of other kinds stay.
     */
    override suspend fun deleteStaleForKind(serverUid: String, kind: String, remoteIds: List<String>) {
        __db.execute(
            "DELETE FROM mediaserver_items WHERE kind = ? AND serverUid = ? AND remoteId NOT IN (${marks(remoteIds)})",
            kind, serverUid, *remoteIds.toTypedArray(),
        )
    }

    override suspend fun deleteByServerAndRemoteIds(serverUid: String, remoteIds: List<String>) {
        // An empty list returns before an IN clause without placeholders is built.
        if (remoteIds.isEmpty()) return
        __db.execute(
            "DELETE FROM mediaserver_items WHERE serverUid = ? AND remoteId IN (${marks(remoteIds)})",
            serverUid, *remoteIds.toTypedArray(),
        )
    }

    /**
     * Builds one "?" per value, so three kinds give "?,?,?".
     */
    private fun marks(values: List<*>) = values.joinToString(",") { "?" }

    /**
     * year and rating are read through the statement with an isNull check, so SQL NULL becomes
     * Kotlin null rather than 0; the other columns go through Columns.
     */
    private fun readItem(st: SQLiteStatement, c: Columns): MediaServerItemEntity {
        val year = getColumnIndexOrThrow(st, "year")
        val rating = getColumnIndexOrThrow(st, "rating")
        return MediaServerItemEntity(
            c.text("serverUid"), c.text("remoteId"), c.text("kind"), c.int("tmdbId"), c.textOrNull("imdbId"),
            c.text("title"), c.long("updatedAt"), if (st.isNull(year)) null else st.getLong(year).toInt(),
            c.long("addedAt"), if (st.isNull(rating)) null else st.getDouble(rating), c.bool("is4k"),
            c.textOrNull("poster"), c.textOrNull("backdrop"), c.textOrNull("logo"), c.textOrNull("libraryId"),
            c.long("crawledAt"), c.text("titleNorm"), c.textOrNull("tech"),
        )
    }
}
