/*
 * Declares five start point constants, CLASSIC through SAVED, and caches their entries in ENTRIES.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import kotlin.enums.EnumEntriesKt;

public enum StartPoint {
    CLASSIC,
    GLASS,
    CYBERPUNK,
    CURRENT,
    SAVED;

    private static final kotlin.enums.EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    StartPoint() {
    }
}
