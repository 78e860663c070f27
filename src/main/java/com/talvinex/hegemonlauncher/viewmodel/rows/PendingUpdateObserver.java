/*
 * Lifecycle observer that marks an update as pending when the owner pauses and does the clean-up
 * on the next resume. Ordinal 3 is ON_PAUSE and ordinal 2 is ON_RESUME in Lifecycle.Event's
 * declared order, so reordering that enum would change behaviour. On resume with the flag set, it
 * resets FragmentUpdateGuard, stores the current time, clears LeanbackContainerCache and lowers
 * the flag. All other events are ignored.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import androidx.compose.runtime.MutableState;

/**
 * 待处理更新生命周期观察者
 */
public final class PendingUpdateObserver implements LifecycleEventObserver {
    public final MutableState pendingFlag;
    public final MutableState lastUpdateState;

    public PendingUpdateObserver(MutableState pendingFlag, MutableState lastUpdateState) {
        this.pendingFlag = pendingFlag;
        this.lastUpdateState = lastUpdateState;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        switch (event.ordinal()) {
            case 3:
                pendingFlag.setValue(true);
                break;
            case 2:
                // pendingFlag must hold a Boolean; a null value would throw on unboxing.
                if (((Boolean) pendingFlag.getValue()).booleanValue()) {
                    FragmentUpdateGuard.INSTANCE.reset();
                    lastUpdateState.setValue(System.currentTimeMillis());
                    LeanbackContainerCache.clearCache();
                    // The flag is lowered last, so a second resume without an intervening pause
                    // skips the clean-up.
                    pendingFlag.setValue(false);
                }
                break;
        }
    }
}
