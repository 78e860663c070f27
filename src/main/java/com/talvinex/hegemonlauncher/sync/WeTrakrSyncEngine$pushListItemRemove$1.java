/*
 * Continuation for WeTrakrSyncEngine.pushListItemRemove. It saves no locals, only label and
 * result, so no local value is kept across its single suspension point.
 */
package com.talvinex.hegemonlauncher.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.talvinex.hegemonlauncher.sync.WeTrakrSyncEngine", f = "WeTrakrSyncEngine.kt", l = {481}, m = "pushListItemRemove")
final class WeTrakrSyncEngine$pushListItemRemove$1 extends ContinuationImpl {
    int label;
    Object result;
    final WeTrakrSyncEngine this$0;

    public WeTrakrSyncEngine$pushListItemRemove$1(WeTrakrSyncEngine weTrakrSyncEngine, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = weTrakrSyncEngine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit on label and re-enters pushListItemRemove with this object, handing it
        // the value delivered in result.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.pushListItemRemove(0L, 0, false, this);
    }

}
