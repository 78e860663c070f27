package com.talvinex.hegemonlauncher.ui.player;

import G6.G2_2;

/**
 * Direction of a sync problem: too early or too late.
 */
public enum SyncDirection {
    TOO_EARLY,
    TOO_LATE;

    /**
     * Built once from values() when the class loads.
     */
    private static final u9.a_2 $ENTRIES = G2_2.a(values());

    SyncDirection() {
    }
}
