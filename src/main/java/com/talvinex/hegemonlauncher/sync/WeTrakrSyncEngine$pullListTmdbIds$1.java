/*
 * Continuation for WeTrakrSyncEngine.pullListTmdbIds, saving a long in J$0 and an object in L$0
 * across its two suspension points.
 */
package com.talvinex.hegemonlauncher.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.talvinex.hegemonlauncher.sync.WeTrakrSyncEngine", f = "WeTrakrSyncEngine.kt", l = {462, 463}, m = "pullListTmdbIds")
final class WeTrakrSyncEngine$pullListTmdbIds$1 extends ContinuationImpl {
    long J$0;
    Object L$0;
    int label;
    Object result;
    final WeTrakrSyncEngine this$0;

    public WeTrakrSyncEngine$pullListTmdbIds$1(WeTrakrSyncEngine weTrakrSyncEngine, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = weTrakrSyncEngine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The flagged label tells pullListTmdbIds to continue from the saved state in this object
        // when it is called again here.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.pullListTmdbIds(0L, this);
    }

}
