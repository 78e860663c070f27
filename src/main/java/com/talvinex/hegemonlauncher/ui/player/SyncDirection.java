package com.talvinex.hegemonlauncher.ui.player;

import kotlin.enums.EnumEntriesKt;

/**
 * Direction of a sync problem: too early or too late.
 */
public enum SyncDirection {
    TOO_EARLY,
    TOO_LATE;

    /**
     * Built once from values() when the class loads.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    SyncDirection() {
    }
}
