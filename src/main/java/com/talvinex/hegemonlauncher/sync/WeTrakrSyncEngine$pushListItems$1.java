/*
 * Saved state for WeTrakrSyncEngine.pushListItems across three suspension points. It is the
 * largest frame here: a long, a boolean and seven object slots.
 */
package com.talvinex.hegemonlauncher.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.talvinex.hegemonlauncher.sync.WeTrakrSyncEngine", f = "WeTrakrSyncEngine.kt", l = {491, 503, 505}, m = "pushListItems")
final class WeTrakrSyncEngine$pushListItems$1 extends ContinuationImpl {
    long J$0;
    boolean Z$0;
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    Object L$4;
    Object L$5;
    Object L$6;
    int label;
    Object result;
    final WeTrakrSyncEngine this$0;

    public WeTrakrSyncEngine$pushListItems$1(WeTrakrSyncEngine weTrakrSyncEngine, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = weTrakrSyncEngine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // result carries the awaited value, and the flagged label makes the next pushListItems
        // call resume rather than start a new push.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.pushListItems(0L, null, false, this);
    }

}
