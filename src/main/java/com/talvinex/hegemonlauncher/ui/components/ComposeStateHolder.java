/*
 * Holds one MutableState in a final field; the reference cannot be reassigned, though the state's
 * value may still change.
 */
package com.talvinex.hegemonlauncher.ui.components;

import androidx.compose.runtime.MutableState;

/**
 * Holds a Compose state value.
 */
public final class ComposeStateHolder {
    public final androidx.compose.runtime.MutableState state;

    public ComposeStateHolder(androidx.compose.runtime.MutableState state) {
        this.state = state;
    }
}
