/*
 * Continuation for WeTrakrSyncEngine.isInWatchlist, carrying an int, a boolean and an object
 * across its two suspension points.
 */
package com.talvinex.hegemonlauncher.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.talvinex.hegemonlauncher.sync.WeTrakrSyncEngine", f = "WeTrakrSyncEngine.kt", l = {92, 93}, m = "isInWatchlist")
final class WeTrakrSyncEngine$isInWatchlist$1 extends ContinuationImpl {
    // The int and boolean slots keep primitive values unboxed while the method is suspended. label
    // tracks progress, and result holds the value handed back on resume.
    int I$0;
    Object L$0;
    boolean Z$0;
    int label;
    Object result;
    final WeTrakrSyncEngine this$0;

    public WeTrakrSyncEngine$isInWatchlist$1(WeTrakrSyncEngine weTrakrSyncEngine, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = weTrakrSyncEngine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.isInWatchlist(0, false, this);
    }

}
