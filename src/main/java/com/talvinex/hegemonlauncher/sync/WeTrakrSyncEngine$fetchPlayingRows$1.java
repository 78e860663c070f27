/*
 * Keeps WeTrakrSyncEngine.fetchPlayingRows resumable across its one suspension point, holding two
 * object locals in L$0 and L$1.
 */
package com.talvinex.hegemonlauncher.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.talvinex.hegemonlauncher.sync.WeTrakrSyncEngine", f = "WeTrakrSyncEngine.kt", l = {400}, m = "fetchPlayingRows")
final class WeTrakrSyncEngine$fetchPlayingRows$1 extends ContinuationImpl {
    Object L$0;
    Object L$1;
    int label;
    Object result;
    final WeTrakrSyncEngine this$0;

    public WeTrakrSyncEngine$fetchPlayingRows$1(WeTrakrSyncEngine weTrakrSyncEngine, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = weTrakrSyncEngine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags label with Integer.MIN_VALUE, then re-enters fetchPlayingRows with this
        // continuation as its last argument. That is how the suspended call picks up where it
        // stopped.
        this.label |= Integer.MIN_VALUE;
        WeTrakrSyncEngine weTrakrSyncEngine = this.this$0;
        int i10 = WeTrakrSyncEngine.$stable;
        return weTrakrSyncEngine.fetchPlayingRows(null, null, this);
    }

}
