package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase

class RoomCatalogQueries(private val db: MediaServerDatabase) : CatalogQueries {
    override suspend fun queryTitles(serverUid: String, kinds: List<String>, limit: Int, offset: Int) =
        db.mediaServerItemDao().findPage(serverUid, kinds, offset, limit)

    // The item DAO has no rating-ordered query, so the server's rows are ranked here.
    override suspend fun searchCatalog(limit: Int, offset: Int, serverUid: String, kinds: List<String>) =
        db.mediaServerItemDao().getAllForServer(serverUid)
            .filter { it.kind in kinds && it.rating != null }
            .sortedByDescending { it.rating }
            .drop(offset)
            .take(limit)

    override suspend fun lookupCatalogItem(serverUid: String, kind: String, tmdbIds: List<Int>) =
        tmdbIds.toSet().let { ids ->
            db.mediaServerItemDao().getAllForServer(serverUid).filter { it.kind == kind && it.tmdbId in ids }
        }

    /** Newest 4K titles of the server. */
    suspend fun queryUhd(limit: Int, serverUid: String) =
        db.mediaServerItemDao().getAllForServer(serverUid).filter { it.is4k }.sortedByDescending { it.addedAt }.take(limit)

    /**
     * Empty ids skip the query. Only the first three ids are used: a missing second or third is
     * passed as "", and the first id is passed twice.
     */
    suspend fun resolveTitles(serverUid: String, ids: List<String>) =
        if (ids.isEmpty()) emptyList()
        else db.mediaServerItemDao().searchByFields(serverUid, ids[0], ids.getOrElse(1) { "" }, ids.getOrElse(2) { "" }, ids[0])

    /** Ready once the server has been crawled, no crawl is still running and items exist. */
    suspend fun ready(serverUid: String): Boolean {
        // Each check stops at the first failure, so the item count is read only when both crawl
        // checks pass.
        return if (db.mediaServerCrawlDao().getCrawlState(serverUid) <= 0) {
            false
        } else if (db.mediaServerCrawlDao().getCrawlStatus(serverUid) != 0) {
            false
        } else {
            db.mediaServerItemDao().getAllForServer(serverUid).isNotEmpty()
        }
    }

    /** A random sample of [count] titles of the server. */
    suspend fun findByRemoteId(count: Int, serverUid: String) = db.mediaServerItemDao().getAllForServer(serverUid).shuffled().take(count)

    suspend fun findItem(tmdbId: Int, kind: String) = db.mediaServerItemDao().findByTmdbIdAndKindOnly(tmdbId, kind)
}
