/*
 * Declares four screen constants, SOURCES through DA_GRID, and caches their entries in ENTRIES.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import kotlin.enums.EnumEntriesKt;

enum WpScreen {
    SOURCES,
    DA_TYPE,
    DA_CATEGORIES,
    DA_GRID;

    private static final kotlin.enums.EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    WpScreen() {
    }
}
