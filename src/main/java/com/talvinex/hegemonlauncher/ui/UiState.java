package com.talvinex.hegemonlauncher.ui;

import G6.G2_2;

import u9.a_2;

/**
 * Estado de UI
 */
public enum UiState {
    LOADING,
    READY;

    /**
     * Built from values(), so declaration order sets the entries order.
     */
    private static final a_2 $ENTRIES = G2_2.a(values());
}
