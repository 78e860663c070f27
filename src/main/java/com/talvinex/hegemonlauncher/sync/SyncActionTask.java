/*
 * Runs one of three static providers chosen by an integer tag, passing the stored target cast to
 * the type that provider expects.
 */
package com.talvinex.hegemonlauncher.sync;

import kotlin.jvm.functions.Function0;

public final class SyncActionTask implements Function0 {
    public final int variant;
    public final Object target;

    public SyncActionTask(int i, Object obj) {
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.variant;
        Object obj = this.target;
        // Variant 0 calls UnifiedSyncBridge and 1 calls WatchStatusSyncDispatcher. Any other value
        // calls WeTrakrSyncEngine. A target of the wrong type for its variant throws
        // ClassCastException.
        switch (i) {
            case 0:
                return UnifiedSyncBridge.provideBridgeDependency((UnifiedSyncBridge) obj);
            case 1:
                return WatchStatusSyncDispatcher.getMediaServerRegistry((WatchStatusSyncDispatcher) obj);
            default:
                return WeTrakrSyncEngine.provideEngineDependency((WeTrakrSyncEngine) obj);
        }
    }
}
