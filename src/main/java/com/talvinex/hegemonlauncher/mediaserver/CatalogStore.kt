package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerCrawlEntity
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerItemEntity

/** Local catalog of a server's libraries and the crawl checkpoints that fill it. */
interface CatalogStore {
    /** Ends a full pass started at [crawlStartedAt]: items of the library not seen since are dropped. */
    suspend fun saveCrawlEntry(crawlStartedAt: Long, serverUid: String, libraryId: String)

    suspend fun upsertCrawl(entity: MediaServerCrawlEntity)

    suspend fun findCrawlEntry(serverUid: String, libraryId: String): MediaServerCrawlEntity?

    /** Which of [remoteIds] the catalog already holds for the server. */
    suspend fun replaceEntries(serverUid: String, remoteIds: List<String>): Set<String>

    suspend fun upsertItems(items: List<MediaServerItemEntity>)
}
