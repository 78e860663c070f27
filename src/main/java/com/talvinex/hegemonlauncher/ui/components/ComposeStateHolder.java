package com.talvinex.hegemonlauncher.ui.components;

import e0.c0_2;

/**
 * Holds a Compose state value.
 */
public final class ComposeStateHolder {
    public final c0_2 state;

    /**
     * The field is final, so the holder keeps this exact state reference for its lifetime.
     */
    public ComposeStateHolder(c0_2 state) {
        this.state = state;
    }
}
