/*
 * Saved frame for WeTrakrSyncEngine.fetchWatchedSince, spanning two suspension points with two int
 * slots and five object slots.
 */
package com.talvinex.hegemonlauncher.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.talvinex.hegemonlauncher.sync.WeTrakrSyncEngine", f = "WeTrakrSyncEngine.kt", l = {366, 370}, m = "fetchWatchedSince")
final class WeTrakrSyncEngine$fetchWatchedSince$1 extends ContinuationImpl {
    // I$0 and I$1 keep int locals, and L$0 through L$4 keep object locals. Values computed before
    // a suspension are therefore still available after it resumes.
    int I$0;
    int I$1;
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    Object L$4;
    int label;
    Object result;
    final WeTrakrSyncEngine this$0;

    public WeTrakrSyncEngine$fetchWatchedSince$1(WeTrakrSyncEngine weTrakrSyncEngine, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = weTrakrSyncEngine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchWatchedSince(0, null, null, this);
    }

}
