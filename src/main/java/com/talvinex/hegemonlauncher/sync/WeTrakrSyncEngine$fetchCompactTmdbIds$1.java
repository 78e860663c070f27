/*
 * Keeps the resumption state for WeTrakrSyncEngine.fetchCompactTmdbIds, which has a single
 * suspension point. The five L$ slots keep its object locals alive while it waits.
 */
package com.talvinex.hegemonlauncher.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.talvinex.hegemonlauncher.sync.WeTrakrSyncEngine", f = "WeTrakrSyncEngine.kt", l = {76}, m = "fetchCompactTmdbIds")
final class WeTrakrSyncEngine$fetchCompactTmdbIds$1 extends ContinuationImpl {
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    Object L$4;
    int label;
    Object result;
    final WeTrakrSyncEngine this$0;

    public WeTrakrSyncEngine$fetchCompactTmdbIds$1(WeTrakrSyncEngine weTrakrSyncEngine, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = weTrakrSyncEngine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // result receives the value or failure delivered by the awaited call. The flagged label
        // lets fetchCompactTmdbIds resume past its suspension instead of starting over.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        WeTrakrSyncEngine weTrakrSyncEngine = this.this$0;
        int i10 = WeTrakrSyncEngine.$stable;
        return weTrakrSyncEngine.fetchCompactTmdbIds(null, null, null, this);
    }

}
