/*
 * Implements CatalogStore by passing each call to the crawl or item DAO of one
 * MediaServerDatabase, and keeps no state of its own.
 */
package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerCrawlEntity
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerItemEntity

class RoomCatalogStore(private val db: MediaServerDatabase) : CatalogStore {
    override suspend fun findCrawlEntry(serverUid: String, libraryId: String) = db.mediaServerCrawlDao().getCrawlStateForLibrary(serverUid, libraryId)

    override suspend fun upsertCrawl(entity: MediaServerCrawlEntity) {
        db.mediaServerCrawlDao().upsertCrawlState(entity)
    }

    /**
     * Returns which of the given remote ids already have rows for this server. It queries 500 ids
     * at a time and merges the results into one set, so duplicates collapse and an empty list runs
     * no query.
     */
    override suspend fun replaceEntries(serverUid: String, remoteIds: List<String>): Set<String> = remoteIds.chunked(500).flatMapTo(HashSet()) { chunk ->
        db.mediaServerItemDao().findByServerAndRemoteIds(serverUid, chunk).map { it.remoteId }
    }

    override suspend fun saveCrawlEntry(crawlStartedAt: Long, serverUid: String, libraryId: String) {
        db.mediaServerItemDao().deleteStaleItems(crawlStartedAt, serverUid, libraryId)
    }

    override suspend fun upsertItems(items: List<MediaServerItemEntity>) {
        db.mediaServerItemDao().upsertPreservingCatalog(items)
    }
}
