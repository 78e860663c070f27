/*
 * Catalog search and lookup calls in the Kotlin coroutine convention, where each takes a
 * Continuation and returns Object: either the result or a suspension marker.
 */
package com.talvinex.hegemonlauncher.mediaserver;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface CatalogQueries {
    Object searchCatalog(int offset, int limit, String query, List list, Continuation continuation);
    Object queryTitles(String query, List kinds, int offset, int limit, ContinuationImpl continuation);
    Object lookupCatalogItem(String serverId, String itemId, List kinds, Continuation continuation);
}
