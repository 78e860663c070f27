/*
 * Reads, writes and prunes the rows of media_server_items through Room, where one row is one item
 * of one server, keyed by server uid, remote id and kind. Writes take one of three paths: plain
 * upsertAll, replaceForServer (delete everything for the server, then upsert), or
 * upsertPreservingCatalog (look up the stored rows, merge each incoming row with its match, then
 * upsert). The two compound methods are @Transaction, so their steps run as one unit. The reads
 * filter by server, kind, TMDB id, normalized title or year, and the deletes prune by timestamp,
 * kind or remote-id list.
 */
package com.talvinex.hegemonlauncher.mediaserver.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert

@Dao
abstract class MediaServerItemDao {
    /**
     * Upsert matches on the composite primary key (server_uid, remote_id, kind), so a row with an
     * existing key is updated, not duplicated.
     */
    @Upsert abstract suspend fun upsertAll(rows: List<MediaServerItemEntity>)

    /**
     * A null serverUid makes the comparison server_uid = NULL, which SQL never treats as true, so
     * that call returns an empty list.
     */
    @Query("SELECT * FROM media_server_items WHERE server_uid = :serverUid")
    abstract suspend fun getAllForServer(serverUid: String?): List<MediaServerItemEntity>

    /**
     * The tie-breakers after updated_at give a fixed order, so successive OFFSET pages do not
     * reshuffle rows that share a timestamp; offset 40 with limit 20 returns rows 41–60 of that
     * order.
     */
    @Query(
        "SELECT * FROM media_server_items " +
            "WHERE server_uid = :serverUid AND kind IN (:kinds) " +
            "ORDER BY updated_at DESC, tmdb_id ASC, remote_id ASC " +
            "LIMIT :limit OFFSET :offset"
    )
    abstract suspend fun findPage(serverUid: String, kinds: List<String>, offset: Int, limit: Int): List<MediaServerItemEntity>

    @Query(
        "SELECT * FROM media_server_items WHERE tmdb_id = :tmdbId " +
            "AND kind = :mediaType"
    )
    /**
     * No server filter here, so matches from every server are returned.
     */
    abstract suspend fun findByTmdbIdAndKindOnly(tmdbId: Int, mediaType: String): List<MediaServerItemEntity>

    /**
     * A bound of 0 switches that bound off, and once a bound is set, rows with a null year are
     * dropped; minYear 2000 with maxYear 0 keeps only years of 2000 or later.
     */
    @Query(
        "SELECT * FROM media_server_items " +
            "WHERE (:minYear = 0 OR (year IS NOT NULL AND year >= :minYear)) " +
            "AND (:maxYear = 0 OR (year IS NOT NULL AND year <= :maxYear)) " +
            "AND server_uid = :serverUid " +
            "AND kind IN (:kinds) " +
            "ORDER BY updated_at DESC, tmdb_id ASC, remote_id ASC"
    )
    abstract suspend fun findByFilters(minYear: Int, maxYear: Int, serverUid: String, kinds: List<String>): List<MediaServerItemEntity>

    @Query("SELECT * FROM media_server_items WHERE tmdb_id = :tmdbId AND kind = :mediaType")
    abstract suspend fun findByTmdbIdOnly(tmdbId: Int, mediaType: String): List<MediaServerItemEntity>

    /**
     * This is an exact match on the normalized title, capped at 6000 rows.
     */
    @Query(
        "SELECT * FROM media_server_items " +
            "WHERE server_uid = :serverUid AND title_norm = :titleNorm " +
            "AND kind = :kind LIMIT 6000"
    )
    abstract suspend fun findByTitleAndKind(serverUid: String, titleNorm: String, kind: String): List<MediaServerItemEntity>

    /**
     * An empty string switches each filter off; title is a substring match on title_norm, year is
     * a prefix match on the year as text (so "199" matches 1990–1999), and genre matches through
     * this server's libraries in media_server_libraries.
     */
    @Query(
        "SELECT * FROM media_server_items " +
            "WHERE server_uid = :serverUid AND kind = :kind " +
            "AND (:title = '' OR title_norm LIKE '%' || :title || '%') " +
            "AND (:year = '' OR CAST(year AS TEXT) LIKE :year || '%') " +
            "AND (:genre = '' OR library_id IN (SELECT id FROM media_server_libraries " +
            "WHERE server_uid = :serverUid AND genre LIKE '%' || :genre || '%')) " +
            "LIMIT 10000"
    )
    abstract suspend fun searchByFields(serverUid: String, kind: String, title: String, year: String, genre: String): List<MediaServerItemEntity>

    @Query("SELECT * FROM media_server_items WHERE tmdb_id = :tmdbId AND kind = :kind LIMIT 500")
    abstract suspend fun findByTmdbIdAndKind(tmdbId: Int, kind: String): List<MediaServerItemEntity>

    @Query("SELECT * FROM media_server_items WHERE server_uid = :serverUid AND tmdb_id = :tmdbId AND kind = :kind")
    abstract suspend fun findByTmdbId(serverUid: String, tmdbId: Int, kind: String): List<MediaServerItemEntity>

    @Query("SELECT * FROM media_server_items WHERE server_uid = :serverUid AND remote_id IN (:remoteIds)")
    abstract suspend fun findByServerAndRemoteIds(serverUid: String, remoteIds: List<String>): List<MediaServerItemEntity>

    /**
     * The cutoff is compared against updated_at, not crawled_at, and it applies to one kind only.
     */
    @Query("DELETE FROM media_server_items WHERE server_uid = :serverUid AND updated_at < :crawledBefore AND kind = :kind")
    abstract suspend fun deleteStaleItems(crawledBefore: Long, serverUid: String, kind: String)

    @Query("DELETE FROM media_server_items WHERE server_uid = :serverUid AND updated_at < :crawledBefore")
    abstract suspend fun deleteCrawledBefore(serverUid: String, crawledBefore: Long)

    /** Drops every row of the server and writes [rows] in their place. */
    @Transaction
    open suspend fun replaceForServer(serverUid: String, rows: List<MediaServerItemEntity>) {
        // Deleting first removes rows that are missing from the new list; an empty list leaves the
        // server with no items.
        deleteForServer(serverUid)
        if (rows.isNotEmpty()) upsertAll(rows)
    }

    /** Upserts [rows], keeping catalog data already stored for them (see [MediaServerItemEntity.mergeWith]). */
    @Transaction
    open suspend fun upsertPreservingCatalog(rows: List<MediaServerItemEntity>) {
        // Rows are grouped because the lookup takes one server uid, and chunked so each IN list
        // holds at most 500 ids; 1200 rows of one server run three lookup-and-upsert rounds of
        // 500, 500 and 200.
        rows.groupBy { it.serverUid }.forEach { (serverUid, serverRows) ->
            serverRows.chunked(500).forEach { chunk ->
                val existingById = findByServerAndRemoteIds(serverUid, chunk.map { it.remoteId })
                    .associateBy { it.remoteId }
                upsertAll(chunk.map { it.mergeWith(existingById[it.remoteId]) })
            }
        }
    }

    @Query("DELETE FROM media_server_items WHERE kind = :kind")
    abstract suspend fun deleteByKind(kind: String)

    @Query("DELETE FROM media_server_items")
    abstract suspend fun clearAll()

    @Query("DELETE FROM media_server_items WHERE server_uid = :serverUid")
    abstract suspend fun deleteForServer(serverUid: String)

    /**
     * This keeps only the listed remote ids of that kind and server and deletes every other row.
     */
    @Query("DELETE FROM media_server_items WHERE kind = :kind AND server_uid = :serverUid AND remote_id NOT IN (:remoteIds)")
    abstract suspend fun deleteStaleForKind(serverUid: String, kind: String, remoteIds: List<String>)

    @Query("DELETE FROM media_server_items WHERE server_uid = :serverUid AND remote_id IN (:remoteIds)")
    abstract suspend fun deleteByServerAndRemoteIds(serverUid: String, remoteIds: List<String>)
}
