/*
 * Holds state for WeTrakrSyncEngine.syncCalendarFollowingOrNull through four suspension points,
 * keeping one int and three objects between them.
 */
package com.talvinex.hegemonlauncher.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.talvinex.hegemonlauncher.sync.WeTrakrSyncEngine", f = "WeTrakrSyncEngine.kt", l = {180, 187, 193, 235}, m = "syncCalendarFollowingOrNull")
final class WeTrakrSyncEngine$syncCalendarFollowingOrNull$1 extends ContinuationImpl {
    int I$0;
    Object L$0;
    Object L$1;
    Object L$2;
    // label holds how far the method has got. OR-ing in Integer.MIN_VALUE flags a resume and
    // leaves that progress in the low bits intact.
    int label;
    Object result;
    final WeTrakrSyncEngine this$0;

    public WeTrakrSyncEngine$syncCalendarFollowingOrNull$1(WeTrakrSyncEngine weTrakrSyncEngine, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = weTrakrSyncEngine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.syncCalendarFollowingOrNull(0, this);
    }

}
