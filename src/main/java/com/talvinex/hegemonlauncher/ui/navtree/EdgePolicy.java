/*
 * Enumerates three edge policies, BUBBLE, STOP and WRAP; nothing here chooses among them.
 */
package com.talvinex.hegemonlauncher.ui.navtree;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EdgePolicy {
    BUBBLE,
    STOP,
    WRAP;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    EdgePolicy() {
    }
}
