/*
 * Holds the suspended-call state for WeTrakrSyncEngine.fetchPlayingProgress, a no-argument suspend
 * method with three suspension points. L$0 and L$1 hold the locals kept between them.
 */
package com.talvinex.hegemonlauncher.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.talvinex.hegemonlauncher.sync.WeTrakrSyncEngine", f = "WeTrakrSyncEngine.kt", l = {253, 255, 256}, m = "fetchPlayingProgress")
final class WeTrakrSyncEngine$fetchPlayingProgress$1 extends ContinuationImpl {
    Object L$0;
    Object L$1;
    int label;
    Object result;
    final WeTrakrSyncEngine this$0;

    public WeTrakrSyncEngine$fetchPlayingProgress$1(WeTrakrSyncEngine weTrakrSyncEngine, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = weTrakrSyncEngine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stores the resumed value before re-entering fetchPlayingProgress, so the value is
        // available when that method continues.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchPlayingProgress(this);
    }

}
