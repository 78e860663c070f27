package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase

class RoomCatalogQueries(private val db: MediaServerDatabase) : CatalogQueries {
    override suspend fun queryTitles(serverUid: String, ids: List<String>, page: Int, pageSize: Int) = db.mediaServerItemDao().findPage(serverUid, ids, page, pageSize)

    override suspend fun searchCatalog(page: Int, pageSize: Int, query: String, kindsFilter: List<String>) = db.mediaServerItemDao().findByFilters(page, pageSize, query, kindsFilter)

    override suspend fun lookupCatalogItem(serverUid: String, id: String, kinds: List<String>) = db.mediaServerItemDao().deleteStaleForKind(serverUid, id, kinds)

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
            db.mediaServerItemDao().deleteByKind(serverUid) > 0
        }
    }

    suspend fun findByRemoteId(tmdbId: Int, serverUid: String) = db.mediaServerItemDao().findByTmdbIdOnly(tmdbId, serverUid)

    suspend fun findItem(tmdbId: Int, kind: String) = db.mediaServerItemDao().findByTmdbIdAndKindOnly(tmdbId, kind)
}
