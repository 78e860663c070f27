/*
 * Keeps the state of WeTrakrSyncEngine.pullAll while it is suspended. It has six suspension
 * points, the most of these continuations, and five object slots carry its locals between steps.
 */
package com.talvinex.hegemonlauncher.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.talvinex.hegemonlauncher.sync.WeTrakrSyncEngine", f = "WeTrakrSyncEngine.kt", l = {60, 63, 64, 65, 66, 67}, m = "pullAll")
final class WeTrakrSyncEngine$pullAll$1 extends ContinuationImpl {
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    Object L$4;
    int label;
    Object result;
    final WeTrakrSyncEngine this$0;

    public WeTrakrSyncEngine$pullAll$1(WeTrakrSyncEngine weTrakrSyncEngine, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = weTrakrSyncEngine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Every resume passes through here: result takes the delivered value, and label gains its
        // sign bit before pullAll runs again with this object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.pullAll(this);
    }

}
