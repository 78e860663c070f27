/*
 * Holds the suspended state of WeTrakrSyncEngine.createList so the coroutine can resume it. Two
 * object slots, label and result carry that state across its two suspension points.
 */
package com.talvinex.hegemonlauncher.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.talvinex.hegemonlauncher.sync.WeTrakrSyncEngine", f = "WeTrakrSyncEngine.kt", l = {442, 444}, m = "createList")
final class WeTrakrSyncEngine$createList$1 extends ContinuationImpl {
    Object L$0;
    Object L$1;
    int label;
    Object result;
    final WeTrakrSyncEngine this$0;

    public WeTrakrSyncEngine$createList$1(WeTrakrSyncEngine weTrakrSyncEngine, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = weTrakrSyncEngine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks the call as a resumption. createList is then
        // re-entered with this continuation, which holds the saved state.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.createList(null, this);
    }

}
