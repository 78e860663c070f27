/*
 * Enumerates four list entry modes: by direction, start, end and remembered; no behavior is
 * attached here.
 */
package com.talvinex.hegemonlauncher.ui.navtree;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ListEntry {
    BY_DIRECTION,
    START,
    END,
    REMEMBERED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    ListEntry() {
    }
}
