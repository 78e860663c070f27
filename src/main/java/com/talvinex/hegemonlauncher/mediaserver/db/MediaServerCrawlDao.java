/*
 * Declares crawl-state storage keyed by server uid: reads of state, status and per-library state,
 * plus a write and a delete.
 */
package com.talvinex.hegemonlauncher.mediaserver.db;

public interface MediaServerCrawlDao {
    Object getCrawlState(String serverUid, r9.c_2 continuation);

    Object getCrawlStatus(String serverUid, r9.c_2 continuation);

    Object getCrawlStateForLibrary(String serverUid, String libraryId, r9.c_2 continuation);

    Object upsertCrawlState(MediaServerCrawlEntity mediaServerCrawlEntity, r9.c_2 continuation);

    Object deleteCrawlState(String serverUid, r9.c_2 continuation);
}
