package com.talvinex.hegemonlauncher.ui.screens.discover;

import kotlin.enums.EnumEntriesKt;

public enum RuntimeFilterType {
    CATEGORY,
    RANGE;

    private static final kotlin.enums.EnumEntries ENTRIES;

    static {
        // ENTRIES is set once, when the enum initializes, from values() in declaration order.
        ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
