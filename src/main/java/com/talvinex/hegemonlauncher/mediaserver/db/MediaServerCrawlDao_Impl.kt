/*
 * Counts, reads and rewrites per-library crawl checkpoints; a lastFullAt of 0 marks a library
 * whose full pass has not finished. For a server with three rows, two of them at lastFullAt 0, the
 * crawl-state count is 3 and the status count is 2.
 */
package com.talvinex.hegemonlauncher.mediaserver.db

import androidx.room.RoomDatabase
import com.talvinex.hegemonlauncher.p2p.db.execute
import com.talvinex.hegemonlauncher.p2p.db.queryLong
import com.talvinex.hegemonlauncher.p2p.db.queryRows

/** Room data access for mediaserver_crawl: one row per server and library. */
class MediaServerCrawlDao_Impl(private val __db: RoomDatabase) : MediaServerCrawlDao {

    /** Number of crawl rows the server has. */
    override suspend fun getCrawlState(serverUid: String): Int =
        __db.queryLong("SELECT COUNT(*) FROM mediaserver_crawl WHERE serverUid = ?", serverUid).toInt()

    /** Number of the server's libraries that have not finished a full pass yet. */
    override suspend fun getCrawlStatus(serverUid: String): Int =
        __db.queryLong("SELECT COUNT(*) FROM mediaserver_crawl WHERE serverUid = ? AND lastFullAt = 0", serverUid).toInt()

    /**
     * Null when that library has no checkpoint; the columns map positionally onto the entity.
     */
    override suspend fun getCrawlStateForLibrary(serverUid: String, libraryId: String): MediaServerCrawlEntity? =
        __db.queryRows("SELECT * FROM mediaserver_crawl WHERE serverUid = ? AND libraryId = ?", serverUid, libraryId) { _, c ->
            MediaServerCrawlEntity(
                c.text("serverUid"), c.text("libraryId"), c.int("nextStart"), c.long("passStartedAt"),
                c.bool("isFull"), c.long("lastFullAt"), c.long("lastRunAt"), c.bool("inProgress"),
            )
        }.firstOrNull()

    /**
     * OR REPLACE rewrites the whole checkpoint. A caller changing nextStart must carry over
     * passStartedAt, lastFullAt and the flags, or those values are lost.
     */
    override suspend fun upsertCrawlState(mediaServerCrawlEntity: MediaServerCrawlEntity) {
        val e = mediaServerCrawlEntity
        __db.execute(
            "INSERT OR REPLACE INTO `mediaserver_crawl` (`serverUid`,`libraryId`,`nextStart`,`passStartedAt`,`isFull`,`lastFullAt`,`lastRunAt`,`inProgress`) VALUES (?,?,?,?,?,?,?,?)",
            e.serverUid, e.libraryId, e.nextStart, e.passStartedAt, e.isFull, e.lastFullAt, e.lastRunAt, e.inProgress,
        )
    }

    /**
     * Removes the checkpoints of every library of the server at once.
     */
    override suspend fun deleteCrawlState(serverUid: String) {
        __db.execute("DELETE FROM mediaserver_crawl WHERE serverUid = ?", serverUid)
    }
}
