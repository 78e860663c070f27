/*
 * Two watch-party states, SCHEDULED declared before STARTED, with no data beyond the constant.
 */
package com.talvinex.hegemonlauncher.p2p.rooms;

import kotlin.enums.EnumEntries;

public enum WatchPartyStatus {
    SCHEDULED, STARTED;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
