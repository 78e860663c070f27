package com.talvinex.hegemonlauncher.ui.components;

import androidx.compose.runtime.MutableState;

/**
 * Lifecycle observer that sets the held state to true on ON_RESUME.
 */
public final class ResumeStateSetter implements androidx.lifecycle.x_2 {
    public final androidx.compose.runtime.MutableState stateHolder;

    public ResumeStateSetter(androidx.compose.runtime.MutableState stateHolder) {
        this.stateHolder = stateHolder;
    }

    /**
     * Only ON_RESUME writes, and it always writes true. No event in this observer sets the state
     * back to false.
     */
    @Override
    public final void c(androidx.lifecycle.z_2 owner, androidx.lifecycle.p_2 event) {
        if (event == androidx.lifecycle.p_2.ON_RESUME) {
            Boolean value = Boolean.TRUE;
            stateHolder.setValue(value);
        }
    }
}
