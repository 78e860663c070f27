/*
 * Continuation for WeTrakrSyncEngine.pushRating, which has three suspension points. It saves an
 * int, a boolean and four objects between them.
 */
package com.talvinex.hegemonlauncher.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.talvinex.hegemonlauncher.sync.WeTrakrSyncEngine", f = "WeTrakrSyncEngine.kt", l = {136, 145, 145}, m = "pushRating")
final class WeTrakrSyncEngine$pushRating$1 extends ContinuationImpl {
    int I$0;
    boolean Z$0;
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    int label;
    Object result;
    final WeTrakrSyncEngine this$0;

    public WeTrakrSyncEngine$pushRating$1(WeTrakrSyncEngine weTrakrSyncEngine, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = weTrakrSyncEngine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks a resume by setting the high bit of label, then hands control back to pushRating.
        // pushRating returns either its result or the coroutine suspension marker to the caller.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.pushRating(0, false, null, null, null, this);
    }

}
