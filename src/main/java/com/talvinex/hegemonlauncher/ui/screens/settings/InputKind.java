package com.talvinex.hegemonlauncher.ui.screens.settings;

import G6.G2_2;

/**
 * Declaration order fixes each ordinal and the order of $ENTRIES.
 */
public enum InputKind {
    TEXT,
    URL,
    PASSWORD;

    private static final u9.a_2 $ENTRIES = G2_2.a(values());

    InputKind() {
    }
}
