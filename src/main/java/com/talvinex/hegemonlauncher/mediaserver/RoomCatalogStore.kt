package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerCrawlEntity
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase

class RoomCatalogStore(private val db: MediaServerDatabase) : CatalogStore {
    override suspend fun findCrawlEntry(serverUid: String, libraryId: String) = db.mediaServerCrawlDao().getCrawlStateForLibrary(serverUid, libraryId)

    override suspend fun upsertCrawl(entity: MediaServerCrawlEntity) {
        db.mediaServerCrawlDao().upsertCrawlState(entity)
    }

    /**
     * Ids are sent in batches of 500, e.g. 1,200 ids make three calls (500, 500, 200). Results
     * merge into one set, and an empty list makes no call.
     */
    override suspend fun crawled(serverUid: String, remoteIds: ArrayList<String>): Set<String> = remoteIds.chunked(500).flatMapTo(HashSet()) { chunk ->
        db.mediaServerItemDao().deleteByServerAndRemoteIds(serverUid, chunk)
    }

    override suspend fun saveCrawlEntry(crawlStartedAt: Long, serverUid: String, libraryId: String) {
        db.mediaServerItemDao().deleteStaleItems(crawlStartedAt, serverUid, libraryId)
    }

    override suspend fun deleteEntries(keptRemoteIds: List<String>) {
        db.mediaServerItemDao().upsertPreservingCatalog(keptRemoteIds)
    }
}
