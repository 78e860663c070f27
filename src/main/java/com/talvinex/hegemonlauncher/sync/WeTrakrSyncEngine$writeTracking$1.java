/*
 * Resumable frame for WeTrakrSyncEngine.writeTracking, which suspends at three points and keeps an
 * int, two booleans and two objects across them.
 */
package com.talvinex.hegemonlauncher.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.talvinex.hegemonlauncher.sync.WeTrakrSyncEngine", f = "WeTrakrSyncEngine.kt", l = {549, 555, 558}, m = "writeTracking")
final class WeTrakrSyncEngine$writeTracking$1 extends ContinuationImpl {
    int I$0;
    boolean Z$0;
    boolean Z$1;
    Object L$0;
    Object L$1;
    int label;
    Object result;
    final WeTrakrSyncEngine this$0;

    public WeTrakrSyncEngine$writeTracking$1(WeTrakrSyncEngine weTrakrSyncEngine, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = weTrakrSyncEngine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Stores the delivered value and flags label, then re-enters writeTracking with this
        // continuation so it continues from where label says it stopped.
        this.label |= Integer.MIN_VALUE;
        WeTrakrSyncEngine weTrakrSyncEngine = this.this$0;
        int i10 = WeTrakrSyncEngine.$stable;
        return weTrakrSyncEngine.writeTracking(0, false, null, false, this);
    }

}
