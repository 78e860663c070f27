/*
 * Records a batch of watch-history entries, following the coroutine convention.
 */
package com.talvinex.hegemonlauncher.mediaserver;

import java.util.ArrayList;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface WatchHistory {
    Object recordWatchHistory(ArrayList entries, ContinuationImpl continuation);
}
