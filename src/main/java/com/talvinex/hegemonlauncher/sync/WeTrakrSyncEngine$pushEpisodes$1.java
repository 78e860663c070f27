/*
 * Keeps the in-progress state of WeTrakrSyncEngine.pushEpisodes across three suspension points:
 * two ints, a boolean and two objects.
 */
package com.talvinex.hegemonlauncher.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.talvinex.hegemonlauncher.sync.WeTrakrSyncEngine", f = "WeTrakrSyncEngine.kt", l = {108, 117, 119}, m = "pushEpisodes")
final class WeTrakrSyncEngine$pushEpisodes$1 extends ContinuationImpl {
    int I$0;
    int I$1;
    boolean Z$0;
    Object L$0;
    Object L$1;
    int label;
    Object result;
    final WeTrakrSyncEngine this$0;

    public WeTrakrSyncEngine$pushEpisodes$1(WeTrakrSyncEngine weTrakrSyncEngine, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = weTrakrSyncEngine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // result holds whatever the awaited call produced, which may be a failure. Setting the
        // high bit of label before re-entering pushEpisodes marks the call as a resume.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.pushEpisodes(0, 0, null, false, this);
    }

}
