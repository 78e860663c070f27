package com.talvinex.hegemonlauncher.mediaserver.db

/** Persisted crawl progress for media servers, per server and per library. */
interface MediaServerCrawlDao {
    /** Number of crawl rows of the server. */
    suspend fun getCrawlState(serverUid: String): Int

    /** Number of the server's libraries without a finished full pass. */
    suspend fun getCrawlStatus(serverUid: String): Int

    suspend fun getCrawlStateForLibrary(serverUid: String, libraryId: String): MediaServerCrawlEntity?

    suspend fun upsertCrawlState(mediaServerCrawlEntity: MediaServerCrawlEntity)

    suspend fun deleteCrawlState(serverUid: String)
}
