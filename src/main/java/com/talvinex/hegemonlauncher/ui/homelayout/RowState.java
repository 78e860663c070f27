package com.talvinex.hegemonlauncher.ui.homelayout;

import kotlin.enums.EnumEntriesKt;

public enum RowState {
    /**
     * Declaration order fixes ordinal() and values() order, so reorder with care.
     */
    LOADING,
    READY;

    // Kotlin enum entries list.
    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
