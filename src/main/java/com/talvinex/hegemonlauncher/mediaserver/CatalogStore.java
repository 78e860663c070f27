/*
 * Persistence for crawl records and catalog entries, keyed by server uid and library id. Each call
 * takes a Continuation and returns Object, following the Kotlin coroutine convention of giving
 * back either the result or a suspension marker.
 */
package com.talvinex.hegemonlauncher.mediaserver;

import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerCrawlEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface CatalogStore {
    Object saveCrawlEntry(long crawledAt, String serverUid, String libraryId, Continuation continuation);
    Object upsertCrawl(MediaServerCrawlEntity mediaServerCrawlEntity, Continuation continuation);
    Object findCrawlEntry(String serverUid, String libraryId, Continuation continuation);
    /**
     * Takes a whole batch of entries for one server uid in a single call.
     */
    Object replaceEntries(String serverUid, ArrayList entries, ContinuationImpl continuation);
    Object deleteEntries(List ids, Continuation continuation);
}
