/*
 * Continuation for WeTrakrSyncEngine.syncCalendarFollowing, with one suspension point and no saved
 * locals, only label and result.
 */
package com.talvinex.hegemonlauncher.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.talvinex.hegemonlauncher.sync.WeTrakrSyncEngine", f = "WeTrakrSyncEngine.kt", l = {173}, m = "syncCalendarFollowing")
final class WeTrakrSyncEngine$syncCalendarFollowing$1 extends ContinuationImpl {
    int label;
    Object result;
    final WeTrakrSyncEngine this$0;

    public WeTrakrSyncEngine$syncCalendarFollowing$1(WeTrakrSyncEngine weTrakrSyncEngine, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = weTrakrSyncEngine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flagging label lets syncCalendarFollowing tell this resumed call apart from a fresh one.
        // The value it awaited arrives through result.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.syncCalendarFollowing(0, this);
    }

}
