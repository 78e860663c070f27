/*
 * Stores recent rows for each server uid. listRecentRows and clearRecentRows run synchronously,
 * while loading and saving follow the coroutine convention with a ContinuationImpl.
 */
package com.talvinex.hegemonlauncher.mediaserver;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface RecentRowStore {
    Object loadRecentRows(String serverUid, RecentKind recentKind, int limit, ContinuationImpl continuation);
    List listRecentRows(String serverUid);
    Object saveRecentRows(String serverUid, ArrayList rows, ContinuationImpl continuation);
    void clearRecentRows(String serverUid, ArrayList keepRowIds);
}
