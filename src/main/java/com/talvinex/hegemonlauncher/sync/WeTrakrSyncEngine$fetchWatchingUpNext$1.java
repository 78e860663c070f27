/*
 * Resumable state for WeTrakrSyncEngine.fetchWatchingUpNext, which has three suspension points.
 * One int and three object locals are saved here between them.
 */
package com.talvinex.hegemonlauncher.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.talvinex.hegemonlauncher.sync.WeTrakrSyncEngine", f = "WeTrakrSyncEngine.kt", l = {293, 298, 328}, m = "fetchWatchingUpNext")
final class WeTrakrSyncEngine$fetchWatchingUpNext$1 extends ContinuationImpl {
    int I$0;
    Object L$0;
    Object L$1;
    Object L$2;
    int label;
    Object result;
    final WeTrakrSyncEngine this$0;

    public WeTrakrSyncEngine$fetchWatchingUpNext$1(WeTrakrSyncEngine weTrakrSyncEngine, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = weTrakrSyncEngine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks label with its sign bit before re-entering fetchWatchingUpNext. This tells the
        // method that this continuation is being resumed rather than passed in by a fresh caller.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchWatchingUpNext(this);
    }

}
