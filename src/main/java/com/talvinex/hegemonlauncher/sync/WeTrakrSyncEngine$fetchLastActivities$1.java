/*
 * Continuation for WeTrakrSyncEngine.fetchLastActivities, with two suspension points and one saved
 * object slot.
 */
package com.talvinex.hegemonlauncher.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.talvinex.hegemonlauncher.sync.WeTrakrSyncEngine", f = "WeTrakrSyncEngine.kt", l = {343, 345}, m = "fetchLastActivities")
final class WeTrakrSyncEngine$fetchLastActivities$1 extends ContinuationImpl {
    Object L$0;
    // label records how far the method has got. invokeSuspend ORs in Integer.MIN_VALUE, so the
    // high bit flags a resume while the low bits keep that progress.
    int label;
    Object result;
    final WeTrakrSyncEngine this$0;

    public WeTrakrSyncEngine$fetchLastActivities$1(WeTrakrSyncEngine weTrakrSyncEngine, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = weTrakrSyncEngine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchLastActivities(this);
    }

}
