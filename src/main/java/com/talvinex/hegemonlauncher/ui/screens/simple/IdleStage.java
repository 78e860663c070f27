package com.talvinex.hegemonlauncher.ui.screens.simple;

import G6.G2_2;

/**
 * Declaration order sets each stage's ordinal and the order of $ENTRIES, so reordering changes
 * both.
 */
public enum IdleStage {
    ACTIVE,
    DIMMED,
    HIDDEN;

    private static final u9.a_2 $ENTRIES = G2_2.a(values());
}
