/*
 * Resumption state for WeTrakrSyncEngine.pushListItemAdd, with one suspension point and a single
 * saved object in L$0.
 */
package com.talvinex.hegemonlauncher.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.talvinex.hegemonlauncher.sync.WeTrakrSyncEngine", f = "WeTrakrSyncEngine.kt", l = {476}, m = "pushListItemAdd")
final class WeTrakrSyncEngine$pushListItemAdd$1 extends ContinuationImpl {
    Object L$0;
    int label;
    Object result;
    final WeTrakrSyncEngine this$0;

    public WeTrakrSyncEngine$pushListItemAdd$1(WeTrakrSyncEngine weTrakrSyncEngine, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = weTrakrSyncEngine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The high bit of label signals a resume, so pushListItemAdd continues after its one
        // suspension using the value stored in result.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.pushListItemAdd(0L, 0, false, this);
    }

}
