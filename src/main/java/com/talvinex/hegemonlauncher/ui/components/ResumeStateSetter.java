/*
 * Writes TRUE into the held MutableState each time the observed lifecycle reaches ON_RESUME, and
 * other events leave it alone. Nothing here sets it back to false, so any reset comes from other
 * code sharing the same state.
 */
package com.talvinex.hegemonlauncher.ui.components;

import androidx.compose.runtime.MutableState;

/**
 * Lifecycle observer that sets the held state to true on ON_RESUME.
 */
public final class ResumeStateSetter implements androidx.lifecycle.LifecycleEventObserver {
    public final androidx.compose.runtime.MutableState stateHolder;

    public ResumeStateSetter(androidx.compose.runtime.MutableState stateHolder) {
        this.stateHolder = stateHolder;
    }

    @Override
    public final void onStateChanged(androidx.lifecycle.LifecycleOwner owner, androidx.lifecycle.Lifecycle.Event event) {
        if (event == androidx.lifecycle.Lifecycle.Event.ON_RESUME) {
            Boolean value = Boolean.TRUE;
            stateHolder.setValue(value);
        }
    }
}
